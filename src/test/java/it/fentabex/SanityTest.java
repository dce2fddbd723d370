package it.fentabex;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner; import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SanityTest { @Test public void res() { assertEquals("Fentabex", RuntimeEnvironment.getApplication().getString(R.string.app_name));
 new androidx.appcompat.widget.AppCompatTextView(RuntimeEnvironment.getApplication()); } }
