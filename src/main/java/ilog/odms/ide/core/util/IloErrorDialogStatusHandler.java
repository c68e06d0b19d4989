/*
 * Shows a status to the user in an error dialog and picks the dialog title from its severity.
 * Dialogs are queued with asyncExec on the default display, so handle returns at once and may be
 * called from a thread other than the UI thread. Nothing is shown while ErrorDialog runs in
 * automated mode.
 */
package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

public class IloErrorDialogStatusHandler extends IloAbstractStatusHandler {

	public IloErrorDialogStatusHandler(Plugin plugin) {
		super(plugin);
	}
	public void handle(final IStatus status) {
		isFatal(status);
		show(status);
	}
	private void show(final IStatus status) {
		if (status == null) return;

		if (!ErrorDialog.AUTOMATED_MODE) {
			// Titles are read here into final locals so the runnables can capture them.
			final String genericTitle = IloMessages.ErrorDialogGenericError_title;
			final String warningTitle = IloMessages.ErrorDialogWarning_title;
			final String infoTitle = IloMessages.ErrorDialogInfo_title;	

			if (!status.isMultiStatus()) {
				if (status.getSeverity() == IStatus.WARNING) {
					Display.getDefault().asyncExec(new  Runnable() {
						public void run() {
							// The mask lets error, warning and info entries appear in the dialog,
							// and the null parent gives the dialog no owning shell.
							ErrorDialog.openError(null, warningTitle,
									null, status,
									IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
						}
					});
				} else if (status.getSeverity() == IStatus.INFO) {
					Display.getDefault().asyncExec(new  Runnable() {
						public void run() {
							ErrorDialog.openError(null, infoTitle,
									null, status,
									IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
						}
					});
				} else {
					
					// Errors and any other severity, such as OK or cancel, get the generic title.
					Display.getDefault().asyncExec(new  Runnable() {
						public void run() {
							ErrorDialog.openError(null, genericTitle,
									null, status,
									IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
						};
					});

				}
			} else {
				IStatus[] children = status.getChildren();

				// A multi-status with exactly one child shows just that child. With zero or
				// several children the whole multi-status is shown.
				if (children.length == 1) {					
					Display.getDefault().asyncExec(new  Runnable() {
						public void run() {
							ErrorDialog.openError(null, genericTitle,
									null, children[0], IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
						}
					});
				} else {
					Display.getDefault().asyncExec(new  Runnable() {
						public void run() {
							ErrorDialog.openError(null, genericTitle,
									null, status,
									IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
						}
					});
				}
			}
		}
	}
}
