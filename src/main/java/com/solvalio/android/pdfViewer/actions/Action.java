package com.solvalio.android.pdfViewer.actions;

/** A PDF action. */
public abstract class Action {

	/** The action's type, as named in PDF. */
	public abstract String getActionType();

	/** A description of the action's type. */
	public abstract String getActionTypeDesc();
}
