/*
 * Accepts a file when File.canWrite() is true; CANNOT_WRITE wraps the shared CAN_WRITE instance in
 * NegatedFileFilter.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

public class WritableFileFilter extends AbstractFileFilter implements Serializable {
   public static final FileAndNameFilter CAN_WRITE = new WritableFileFilter();
   public static final FileAndNameFilter CANNOT_WRITE = new NegatedFileFilter(CAN_WRITE);
   public static final long serialVersionUID = 5132005214688990379L;

   @Override
   public boolean accept(File file) {
      // This is false for a file that does not exist.
      return file.canWrite();
   }
}
