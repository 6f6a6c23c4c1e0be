/*
 * Shows a themed password prompt built on prompt_layout. OK, whether tapped or triggered by Enter,
 * tells parolListener whether the typed text matches the bytes PasswordStorageHelper returns for
 * the key "pass". There is no cancel button, so the listener hears only OK presses. The Enter
 * shortcut works only through this show(), which stores mainDialog before attaching the key
 * listener.
 */
package com.pelsarix.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

public class parol extends AlertDialog.Builder {
    AlertDialog mainDialog;
    /**
     * On Enter key-down this clicks the positive button, running the password check as a tap
     * would. Returning false leaves the key for the dialog to handle as usual.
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
        void onOK(Boolean flag);
    }

    public parol(Activity activity, final parolListener listener) {
        super(new ContextThemeWrapper(activity, R.style.Theme_Wallet));

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogLayout = inflater.inflate(R.layout.prompt_layout, null);
        setView(dialogLayout);
        // No input type is set here, so the field keeps whatever prompt_layout gives it.
        final EditText textEdit = dialogLayout.findViewById(R.id.textEdit);
        TextView title = dialogLayout.findViewById(R.id.title);

        title.setText(activity.getString(R.string.enterPassword));

        setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (listener != null) {
                                // Only the match result is passed to the listener, never the typed
                                // text.
                                listener.onOK(pwdCheck(String.valueOf(textEdit.getText()), activity));
                            }
                    }
                });
    }

    @Override
    public AlertDialog show() {
       mainDialog = super.show();
        Window window = mainDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        mainDialog.setOnKeyListener(keylistener);
        return mainDialog;
    }

    public boolean pwdCheck(String password, Activity activity){
        PasswordStorageHelper psh = new PasswordStorageHelper(activity);
        // Compares the stored bytes with the typed text encoded in the platform default charset.
        // Both length and content must match. If the stored value is null, the result is false,
        // because getBytes never returns null.
        if(Arrays.equals(psh.getData("pass"), password.getBytes())){
            return true;
        }
        return false;
    }

}
