/*
 * Checks which screen the launcher start hands on to after the logo delay: the main screen when no
 * lock is stored, and the pattern lock once the settings store holds the "pattern" locker type.
 */
package zenvino.diary.agenda;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoLockTheStartOpensTheMainScreen() {
        // launch() returns the intent the logo screen started after 1.6 seconds of idling, and
        // only its target class name is compared.
        assertEquals(AaMainActivity.class.getName(),
                StartDriver.launch().getComponent().getClassName());
    }

    @Test
    public void withAPatternLockTheStartOpensThePatternLock() {
        new SettingsStore(RuntimeEnvironment.getApplication()).setLockerType("pattern");
        assertEquals(LockPatternActivity.class.getName(),
                StartDriver.launch().getComponent().getClassName());
    }
}
