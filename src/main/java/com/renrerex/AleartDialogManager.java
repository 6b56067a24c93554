/*
 * Shows a one-button alert dialog with a caller-given title and message. A non-null status also
 * adds a success or fail icon.
 */
package com.renrerex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AleartDialogManager {


    public void showAlertDialog(Context con, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(con).create();

        // setting Dialog title
        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // A null status leaves the dialog without an icon. True picks the success mipmap and false
        // picks the fail mipmap.
        if (status != null)

        {
            // Setting alert dialog icon
            alertDialog
                    .setIcon((status) ? R.mipmap.success : R.mipmap.fail);
        }

        // The listener does nothing. Tapping OK just closes the dialog, which is the default for
        // an AlertDialog button.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

}
