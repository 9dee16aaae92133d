/*
 * Closes the ReaderPanel's popup and, when shouldSave is set, commits its book, chapter, position
 * and extra through AbilityManager.
 */
package unnamed;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
   
   public final ReaderPanel dialog;

   @Override
   public void onClick(View v) {
      dialog.popup.dismiss();
      if(dialog.shouldSave) {
         ReaderController.AbilityManager.commit(dialog.bookId, dialog.chapterId, dialog.position, false, dialog.extra);
      }
   }
   
   public DialogDismissClickListener(ReaderPanel dlg) {
      this.dialog = dlg;
   }
}
