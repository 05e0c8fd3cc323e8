// Stand-in for kongzue DialogV3 (com.kongzue.dialog.util.BaseDialog): the base of the dialogs,
// holding the shown Android dialog.
package com.kongzue.dialog.util;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseDialog {
    protected AlertDialog dialog;
}
