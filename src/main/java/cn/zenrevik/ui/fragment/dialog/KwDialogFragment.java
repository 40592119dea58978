/*
 * Reimplements a dialog-hosting fragment on the support Fragment: when not placed in a container
 * it builds a Dialog in getLayoutInflater, moves its own view into that dialog in
 * onActivityCreated, and shows and hides the dialog from onStart and onStop. Dismissal runs
 * through dismissInternal, guarded by the detached flag, and removes the fragment by popping its
 * back stack entry or by a remove transaction. Style, theme, cancelable, showsDialog and the back
 * stack id survive recreation through the saved state bundle.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class KwDialogFragment extends Fragment
		implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	/**
	 * Style 3 also blocks focus and touch, styles 2 and 3 default to the panel theme, and styles 1
	 * to 3 all drop the title.
	 */
	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_NO_TITLE = 1;
	public static final int STYLE_NO_FRAME = 2;
	public static final int STYLE_NO_INPUT = 3;

	// 0: normal, 1: no title, 2: no frame, 3: no input
	int style = 0;
	int theme = 0;
	int containerId = 0;
	boolean cancelable = true;
	boolean showsDialog = true;

	/**
	 * Override to supply another Dialog; it runs from getLayoutInflater, before the fragment's
	 * view exists.
	 */
	public Dialog createDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), getTheme());
	}

	public void setStyle(int style, int theme) {
		this.style = style;
		// Theme_Panel is chosen for styles 2 and 3, but a non-zero theme argument always overrides
		// it: setStyle(2, 0) gives Theme_Panel, setStyle(2, t) gives t.
		if (this.style == 2 || this.style == 3) {
			this.theme = android.R.style.Theme_Panel;
		}
		if (theme != 0) {
			this.theme = theme;
		}
	}

	public void showDialog(FragmentManager manager, String tag) {
		// Flags are reset before adding so a fragment dismissed earlier can be shown again;
		// commitAllowingStateLoss lets this run after state has been saved.
		this.detached = false;
		this.shownByManager = true;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	boolean detached;
	boolean dismissed;
	boolean shownByManager;
	int backStackId = -1;

	public void dismiss() {
		dismissInternal(false);
	}

	void dismissInternal(boolean allowStateLoss) {
		// detached makes this run once: a second call, including one from the dialog's own dismiss
		// callback, returns without another transaction.
		if (!this.detached) {
			this.detached = true;
			this.shownByManager = false;
			if (this.dialog != null) {
				this.dialog.dismiss();
				this.dialog = null;
			}

			// Marks the dialog closed so a later onDismiss callback does not start another
			// dismissal.
			this.dismissed = true;
			if (this.backStackId >= 0) {
				// Flag 1 is POP_BACK_STACK_INCLUSIVE, so the fragment's own entry is popped as
				// well.
				this.getFragmentManager().popBackStack(this.backStackId, 1);
				this.backStackId = -1;
			} else {
				FragmentTransaction ft = this.getFragmentManager().beginTransaction();
				ft.remove(this);
				// A plain commit throws once the activity has saved its state; allowStateLoss lets
				// removal go ahead anyway.
				if (allowStateLoss) {
					ft.commitAllowingStateLoss();
				} else {
					ft.commit();
				}
			}

		}
	}

	/**
	 * Closes the dialog, the same as dismiss.
	 */
	public void dismissDialog() {
		dismiss();
	}

	/**
	 * Whether a touch outside the window closes the dialog; applied when the dialog is built.
	 */
	public void setOutsideCancelable(boolean outsideCancelable) {
		this.outsideCancelable = outsideCancelable;
		if (this.dialog != null)
			this.dialog.setCanceledOnTouchOutside(outsideCancelable);
	}

	/**
	 * Null keeps the dialog's own default; a value is applied at once if the dialog exists and
	 * again in onActivityCreated.
	 */
	Boolean outsideCancelable = null;

	public void dismissAllowingStateLoss() {
		dismissInternal(true);
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		if (this.dialog != null)
			this.dialog.setCancelable(cancelable);
	}

	public int getTheme() {
		return this.theme;
	}

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		// When hosted in a container the fragment inflates normally and no dialog is created.
		if (!showsDialog) {
			return super.getLayoutInflater(savedInstanceState);
		}

		dialog = createDialog(savedInstanceState);

		// Style 3 falls through so it gets both the input-blocking flags and the no-title feature;
		// requestWindowFeature must precede setContentView, which comes later in
		// onActivityCreated.
		switch (style) {
			case 3:
				dialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				// fall through...
			case 2:
			case 1:
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		if (dialog != null) {
			return LayoutInflater.from(dialog.getContext());
		}

		return LayoutInflater.from(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!showsDialog) {
			return;
		}

		View view = getView();
		if (view != null) {
			// A view already attached to a parent cannot be moved into the dialog, so this fails
			// fast.
			if (view.getParent() != null) {
				throw new IllegalStateException(
						"DialogFragment can not be attached to a container view");
			}
			dialog.setContentView(view);
		}
		dialog.setOwnerActivity(getActivity());
		dialog.setCancelable(cancelable);
		if (outsideCancelable != null) {
			dialog.setCanceledOnTouchOutside(outsideCancelable);
		}
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		if (savedInstanceState != null) {
			Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
			if (dialogState != null) {
				dialog.onRestoreInstanceState(dialogState);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!shownByManager) {
			this.detached = false;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fragment added without a container id, as showDialog does, is shown as a dialog.
		showsDialog = (containerId == 0);

		if (savedInstanceState != null) {
			style = savedInstanceState.getInt("android:style", 0);
			theme = savedInstanceState.getInt("android:theme", 0);
			cancelable = savedInstanceState.getBoolean("android:cancelable", true);
			showsDialog = savedInstanceState.getBoolean("android:showsDialog", showsDialog);
			backStackId = savedInstanceState.getInt("android:backStackId", -1);
		}
	}

	Dialog dialog;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dialog != null) {
			// Setting dismissed first makes the onDismiss callback from this dismiss skip
			// dismissInternal, so destroying the view does not remove the fragment.
			this.dismissed = true;
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (!this.shownByManager && !this.detached) {
			this.detached = true;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Handles the dialog closing on its own, such as by cancel; state loss is allowed because
		// this callback can arrive after state is saved.
		if (!this.dismissed) {
			dismissInternal(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (dialog != null) {
			Bundle dialogState = dialog.onSaveInstanceState();
			if (dialogState != null) {
				outState.putBundle("android:savedDialogState", dialogState);
			}
		}
		// Only non-default values are written; onCreate reads each key with the same default, so
		// an absent key restores the same value.
		if (style != 0) {
			outState.putInt("android:style", style);
		}
		if (theme != 0) {
			outState.putInt("android:theme", theme);
		}
		if (!cancelable) {
			outState.putBoolean("android:cancelable", cancelable);
		}
		if (!showsDialog) {
			outState.putBoolean("android:showsDialog", showsDialog);
		}
		if (backStackId != -1) {
			outState.putInt("android:backStackId", backStackId);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (dialog != null) {
			// Cleared so a later dismissal of the shown dialog goes through dismissInternal.
			this.dismissed = false;
			dialog.show();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (dialog != null) {
			// hide keeps the dialog so onStart can show it again without rebuilding it.
			dialog.hide();
		}
	}
}
