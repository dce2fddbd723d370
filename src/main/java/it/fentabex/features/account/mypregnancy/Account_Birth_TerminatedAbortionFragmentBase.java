package it.fentabex.features.account.mypregnancy;

/** Shown once an abortion is recorded: a header, a text and a button back to the home tab. */
public class Account_Birth_TerminatedAbortionFragmentBase extends Account_Birth_CompletedInfoFragmentBase {

    public Account_Birth_TerminatedAbortionFragmentBase() {
        this.headerTitle = "Take care of yourself";
        this.contentText = "Your pregnancy has been ended. Give yourself the time you need, and ask for support if you need it.";
    }
}
