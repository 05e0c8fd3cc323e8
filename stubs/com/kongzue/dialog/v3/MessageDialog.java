// Stand-in for kongzue DialogV3 (com.kongzue.dialog.v3.MessageDialog): shows a title, a message and
// an OK button (plus a cancel button when given) at once; a button calls its listener, then closes
// the dialog unless the listener returns true.
package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {

    private OnDialogButtonClickListener onOkButtonClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;

    public static MessageDialog show(AppCompatActivity context, String title, String message) {
        return show(context, title, message, "确定", null);
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton) {
        return show(context, title, message, okButton, null);
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message,
                                     String okButton, String cancelButton) {
        MessageDialog messageDialog = new MessageDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, null);
        if (cancelButton != null) {
            builder.setNegativeButton(cancelButton, null);
        }
        messageDialog.dialog = builder.show();
        // The listeners are set after show(), so they are read when a button is clicked.
        messageDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                v -> messageDialog.click(messageDialog.onOkButtonClickListener, v));
        if (cancelButton != null) {
            messageDialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                    v -> messageDialog.click(messageDialog.onCancelButtonClickListener, v));
        }
        return messageDialog;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        onCancelButtonClickListener = listener;
        return this;
    }

    private void click(OnDialogButtonClickListener listener, View v) {
        if (listener == null || !listener.onClick(this, v)) {
            dialog.dismiss();
        }
    }
}
