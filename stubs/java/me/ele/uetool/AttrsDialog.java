// Stand-in for the uetool (UI inspection tool) AttrsDialog: only its adapter types, which the app's row delegates
// (unnamed.AttrsCallbackResolver and its subclasses) create and bind. Each holder shows its item in a plain text
// or switch view built in code; the tool's dialog itself is not rebuilt.
package me.ele.uetool;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.uetool.base.item.SwitchItem;
import unnamed.BriefDescItem;
import unnamed.CustomEditTextItem;
import unnamed.NamedBitmap;
import unnamed.TextAttrItem;

public final class AttrsDialog {
    private AttrsDialog() {
    }

    /** What the dialog's rows hand back to the dialog. */
    public interface AttrDialogCallback {
    }

    /** The rows of the dialog; it hands its callback to the holders that need it. */
    public abstract static class Adapter extends RecyclerView.Adapter<Adapter.BaseViewHolder> {
        private final AttrDialogCallback callback;

        protected Adapter(AttrDialogCallback callback) {
            this.callback = callback;
        }

        public AttrDialogCallback getAttrDialogCallback() {
            return callback;
        }

        /** A row showing one item. */
        public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
            protected T item;

            protected BaseViewHolder(@NonNull android.view.View itemView) {
                super(itemView);
            }

            public void bindView(T t) {
                item = t;
            }
        }

        /** An attribute's name and value. */
        public static class TextViewHolder extends BaseViewHolder<TextAttrItem> {
            private final TextView text;

            private TextViewHolder(TextView text) {
                super(text);
                this.text = text;
            }

            public static TextViewHolder newInstance(ViewGroup parent) {
                return new TextViewHolder(new TextView(parent.getContext()));
            }

            @Override
            public void bindView(TextAttrItem t) {
                super.bindView(t);
                text.setText(t.name + ": " + t.detail);
            }
        }

        /** An editable value, shown with its current value. */
        public static class AddMinusEditViewHolder extends BaseViewHolder<CustomEditTextItem> {
            private final EditText edit;

            private AddMinusEditViewHolder(EditText edit) {
                super(edit);
                this.edit = edit;
            }

            public static AddMinusEditViewHolder newInstance(ViewGroup parent) {
                return new AddMinusEditViewHolder(new EditText(parent.getContext()));
            }

            @Override
            public void bindView(CustomEditTextItem t) {
                super.bindView(t);
                edit.setHint(t.name);
                edit.setText(t.detail);
            }
        }

        /** A named bitmap of the view (its background or image). */
        public static class BitmapInfoViewHolder extends BaseViewHolder<NamedBitmap> {
            private final ImageView image;

            private BitmapInfoViewHolder(ImageView image) {
                super(image);
                this.image = image;
            }

            public static BitmapInfoViewHolder newInstance(ViewGroup parent) {
                return new BitmapInfoViewHolder(new ImageView(parent.getContext()));
            }

            @Override
            public void bindView(NamedBitmap t) {
                super.bindView(t);
                image.setContentDescription(t.getName());
                image.setImageBitmap(t.getBitmap());
            }
        }

        /** The description of the selected view. */
        public static class BriefDescViewHolder extends BaseViewHolder<BriefDescItem> {
            public final AttrDialogCallback callback;

            private final TextView text;

            private BriefDescViewHolder(TextView text, AttrDialogCallback callback) {
                super(text);
                this.text = text;
                this.callback = callback;
            }

            public static BriefDescViewHolder newInstance(ViewGroup parent, AttrDialogCallback callback) {
                return new BriefDescViewHolder(new TextView(parent.getContext()), callback);
            }

            @Override
            public void bindView(BriefDescItem t) {
                super.bindView(t);
                text.setText(t.desc);
            }
        }

        /** An on/off option. */
        public static class SwitchViewHolder extends BaseViewHolder<SwitchItem> {
            public final AttrDialogCallback callback;

            private final CompoundButton button;

            private SwitchViewHolder(CompoundButton button, AttrDialogCallback callback) {
                super(button);
                this.button = button;
                this.callback = callback;
            }

            public static SwitchViewHolder newInstance(ViewGroup parent, AttrDialogCallback callback) {
                return new SwitchViewHolder(new android.widget.Switch(parent.getContext()), callback);
            }

            @Override
            public void bindView(SwitchItem t) {
                super.bindView(t);
                button.setText(t.name);
                button.setChecked(t.checked);
            }
        }
    }
}
