/*
 * Builds the app's alert dialogs and a toast, theming each dialog by wrapping the context in a
 * ContextThemeWrapper with the hallmarkDialog style. The public methods pick a title resource and
 * a button setup, then pass the call to one of the getDialog overloads or to
 * getDialogCustomOkHandler, which create the dialog through an AlertDialog.Builder. Every method
 * returns the dialog or toast without showing it, so the caller must call show(). The overloads
 * with a fixed dismiss-only OK button, and getDialogCustomOkHandler, call setCancelable(false), so
 * back press or an outside tap does not close them; the rest keep the builder's default.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import nl.selnerio.camerikvoortman.n361veilig.app.R;

/**
 * Utility class to show reusable dialogs.
 */
public class DialogUtil {

    /**
     * Info dialog whose OK button only dismisses it.
     */
    public static AlertDialog getInfoDialog(Context ctx, String information) {
        return getDialog(ctx, information, R.string.informationdialogtitle);
    }

    /**
     * Untitled: the private two-argument getDialog sets an empty title.
     */
    public static AlertDialog getExceptionDialog(Context ctx, String exception) {
        return getDialog(ctx, exception);
    }

    /**
     * Unlike the two-argument form, this one shows the exception title and runs the caller's
     * listener on OK.
     */
    public static AlertDialog getExceptionDialog(Context ctx, String exception, DialogInterface.OnClickListener okListener) {
        return getDialogCustomOkHandler(ctx, exception, R.string.exceptiondialogtitle, okListener);
    }

    /**
     * Same setup as the exception dialog with a listener, but under the information title; the
     * exception parameter is just the message text.
     */
    public static AlertDialog getOkDialog(Context ctx, String exception, DialogInterface.OnClickListener okListener) {
        return getDialogCustomOkHandler(ctx, exception, R.string.informationdialogtitle, okListener);
    }

    /**
     * Adds a cancel button that only dismisses, next to OK with the caller's listener, so the user
     * can leave without running it.
     */
    public static AlertDialog getInfoDialog(Context ctx, String information, DialogInterface.OnClickListener okListener) {
        return getDialog(ctx, information, R.string.informationdialogtitle, okListener);
    }

    /**
     * Label and title are both int resource ids, and getDialog(Context, String, int, int) takes
     * the label first; swapping them still compiles but exchanges button text and title.
     */
    public static AlertDialog getInfoDialog(Context ctx, String information, int okButtonLabel) {
        return getDialog(ctx, information, okButtonLabel, R.string.informationdialogtitle);
    }

    /**
     * Cancel only dismisses, and OK runs okListener.
     */
    public static AlertDialog getConfirmationDialog(Context ctx, String message, DialogInterface.OnClickListener okListener) {
        return getDialog(ctx, message, R.string.confirmdialogtitle, okListener);
    }

    /**
     * Adds only a positive button with no cancel button, and the dialog stays cancelable.
     */
    public static AlertDialog getConfirmationDialog(Context ctx, String message, String okButtonLabel, DialogInterface.OnClickListener okListener) {
        return getDialog(ctx, message, R.string.confirmdialogtitle, okButtonLabel, okListener);
    }

    /**
     * The cancel button gets a custom label but still only dismisses.
     */
    public static AlertDialog getConfirmationDialog(Context ctx, String message, String okButtonLabel, String cancelButtonLabel, DialogInterface.OnClickListener okListener) {
        return getDialog(ctx, message, R.string.confirmdialogtitle, okButtonLabel, cancelButtonLabel, okListener);
    }

    /**
     * Both buttons run caller-supplied listeners; no dismiss logic of its own is attached here.
     */
    public static AlertDialog getConfirmationDialog(Context ctx, String message, String okButtonLabel, String cancelButtonLabel,
                                                    DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return getDialog(ctx, message, R.string.confirmdialogtitle, okButtonLabel, cancelButtonLabel, okListener, cancelListener);
    }

    /**
     * The EditText is shown under the message; the caller keeps a reference and reads its text
     * inside okListener, because the listener receives only the dialog and the button id.
     */
    public static AlertDialog getDialogWithInput(Context ctx, String message, EditText input, DialogInterface.OnClickListener okListener) {
        return getDialog(ctx, message, R.string.entervaluetitle, input, okListener);
    }

    /**
     * No message and no buttons; the dialog stays cancelable by default, so back press closes it.
     */
    public static AlertDialog getDialogWithView(Context ctx, View view, int title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle(title);
        builder.setView(view);
        return builder.create();
    }

    /**
     * makeText only creates the long-duration toast; it appears when the caller calls show().
     */
    public static Toast showMessage(Context ctx, String msg) {
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        return toast;
    }

    /**
     * Sets an empty string as the title instead of a resource id.
     */
    private static AlertDialog getDialog(Context ctx, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle("");
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Public, unlike most overloads around it; getInfoDialog(Context, String) relies on it.
     */
    public static AlertDialog getDialog(Context ctx, String msg, int title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));

        builder.setTitle(title);
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * The first int is the OK label and the second is the title, matching the order used by
     * getInfoDialog(Context, String, int).
     */
    public static AlertDialog getDialog(Context ctx, String msg, int okButtonLabel, int title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle(title);
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(okButtonLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Non-cancelable with a single OK button, so the user can close it only through OK, and
     * okListener runs each time they do.
     */
    private static AlertDialog getDialogCustomOkHandler(Context ctx, String msg, int title, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle(title);
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.ok, okListener);
        return builder.create();
    }

    /**
     * Cancel is the negative button and only dismisses, while OK is the positive button and runs
     * okListener.
     */
    private static AlertDialog getDialog(Context ctx, String msg, int title, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle(title);
        builder.setMessage(msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, okListener);
        return builder.create();
    }

    /**
     * Same layout as the four-argument overload but with caller-supplied string labels for both
     * buttons.
     */
    private static AlertDialog getDialog(Context ctx, String msg, int title, String okButtonLabel, String cancelButtonLabel,
                                         DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle(title);
        builder.setMessage(msg)
                .setNegativeButton(cancelButtonLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(okButtonLabel, okListener);
        return builder.create();
    }


    /**
     * Both listeners come from the caller, so cancel behaviour is fully theirs.
     */
    private static AlertDialog getDialog(Context ctx, String msg, int title, String okButtonLabel, String cancelButtonLabel,
                                         DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle(title);
        builder.setMessage(msg)
                .setNegativeButton(cancelButtonLabel, cancelListener)
                .setPositiveButton(okButtonLabel, okListener);
        return builder.create();
    }

    /**
     * Single positive button with a string label, and no setCancelable call, unlike the other
     * single-button builders.
     */
    private static AlertDialog getDialog(Context ctx, String msg, int title, String okButtonLabel, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle(title);
        builder.setMessage(msg)
                .setPositiveButton(okButtonLabel, okListener);
        return builder.create();
    }

    /**
     * The input view replaces the default content area below the message, and cancel only
     * dismisses.
     */
    private static AlertDialog getDialog(Context ctx, String msg, int title, EditText input, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.hallmarkDialog));
        builder.setTitle(title);
        builder.setMessage(msg).setView(input)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }


}
