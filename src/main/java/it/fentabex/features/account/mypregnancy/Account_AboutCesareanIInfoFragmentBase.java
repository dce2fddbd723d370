package it.fentabex.features.account.mypregnancy;

/** About the cesarean section: a header, a text and an OK button that goes back. */
public class Account_AboutCesareanIInfoFragmentBase extends Account_Birth_CompletedInfoFragmentBase {

    public Account_AboutCesareanIInfoFragmentBase() {
        this.headerTitle = "About the cesarean section";
        this.contentText = "A cesarean section is a birth through a cut in the belly and the womb.\n\nRecovery takes a few weeks longer than after a vaginal birth.";
        this.buttonText = "OK";
    }

    @Override
    protected void onButtonClick() {
        getParentFragmentManager().popBackStack();
    }
}
