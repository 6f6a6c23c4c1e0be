/*
 * Builds a themed dialog from prompt_layout with a plain text field and a title read from
 * R.string.enter_resolution. OK hands the typed text to parolListener.onOK, and Cancel calls
 * onCancel. Pressing Enter also triggers OK, but only after show() has stored the dialog and
 * attached the key listener. The listener may be null, in which case the buttons only close the
 * dialog.
 */
package com.pelsarix.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

// запрашивает ресолюшн
public class Ask extends AlertDialog.Builder {
    /**
     * Stays null until show() assigns it, and the key listener reads it, so the Enter shortcut
     * depends on show() running first.
     */
    AlertDialog mainDialog;
    /**
     * On Enter key-down this clicks the positive button just as a tap would, which runs the OK
     * callback with the current text. Returning false lets the dialog go on handling the key as
     * usual.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            final int keyaction = event.getAction();
            if (keyaction == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    mainDialog.getButton(AlertDialog.BUTTON_POSITIVE).callOnClick();
                }
            }
            return false;
        }
    };

    /**
     * The callback interface for parolListener
     */
    public interface parolListener {
        void onOK(String pass);
        void onCancel(String pass);
    }

    public Ask(Activity activity, final parolListener listener) {
        super(new ContextThemeWrapper(activity, R.style.Theme_Wallet));
        final LayoutInflater inflater = LayoutInflater.from(activity);
        // There is no parent here, so any layout params on the inflated root are ignored and
        // setView decides how the layout is placed.
        final View dialogLayout = inflater.inflate(R.layout.prompt_layout, null);
        setView(dialogLayout);
        final EditText textEdit = dialogLayout.findViewById(R.id.textEdit);
        // Plain visible text with no variation flags, unlike a password field.
        textEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        TextView title = dialogLayout.findViewById(R.id.title);
        title.setText(activity.getString(R.string.enter_resolution));

        setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onOK(String.valueOf(textEdit.getText()));
                        }
                    }
                });
        setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            // Cancel always reports an empty string, never what was typed in the
                            // field.
                            listener.onCancel("");
                        }
                    }
                });
    }

    @Override
    public AlertDialog show() {
        mainDialog = super.show();
        Window window = mainDialog.getWindow();
        if (window != null) {
            // Asks for the soft keyboard to be open as soon as the dialog appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        mainDialog.setOnKeyListener(keylistener);
        return mainDialog;
    }

}
