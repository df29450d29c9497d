/*
 * Launches the app again and again and checks the rate prompt's three answers. Rate opens the
 * store page, Remind me later waits for another round of launches, and No, thanks stops the prompt
 * for good.
 */
package india.coupons;

import static india.coupons.AppHost.launch;
import static india.coupons.AppHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

	/** Launches the app until the prompt shows, checking that the launches before it show none. */
	static AlertDialog launchUntilPrompt() {
		// reset clears dialogs left from earlier launches. Launches 1 to 4 must show nothing and
		// the fifth must prompt, since AppRater sets its count back to 0 when it prompts.
		ShadowAlertDialog.reset();
		for (int i = 1; i < 5; i++) {
			launch();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		launch();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theFifthLaunchPromptsAndRatingOpensTheStorePage() {
		press(launchUntilPrompt(), DialogInterface.BUTTON_POSITIVE);
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=india.coupons", rate.getDataString());
	}

	@Test
	public void laterAsksAgainAfterTheNextLaunchesAndDecliningStopsIt() {
		// After Remind me later the count starts from zero again, so a second round of five
		// launches prompts once more. After declining, six further launches, more than a round,
		// show no dialog.
		press(launchUntilPrompt(), DialogInterface.BUTTON_NEUTRAL);
		press(launchUntilPrompt(), DialogInterface.BUTTON_NEGATIVE);
		ShadowAlertDialog.reset();
		for (int i = 0; i < 6; i++)
			launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
