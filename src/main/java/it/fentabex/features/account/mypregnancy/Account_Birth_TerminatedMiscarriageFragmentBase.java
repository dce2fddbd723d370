package it.fentabex.features.account.mypregnancy;

/** Shown once a miscarriage is recorded: a header, a text and a button back to the home tab. */
public class Account_Birth_TerminatedMiscarriageFragmentBase extends Account_Birth_CompletedInfoFragmentBase {

    public Account_Birth_TerminatedMiscarriageFragmentBase() {
        this.headerTitle = "We are sorry";
        this.contentText = "Losing a pregnancy is hard. Give yourself the time you need, and ask for support if you need it.";
    }
}
