/*
 * Robolectric tests for looking up a part by serial. With Parts Search set as the first screen,
 * MainActivity shows PartsSearchFragment, which starts BarcodeScannerActivity for a result. The
 * scanner takes a serial from a decoded barcode or from typing, and on a match finishes with the
 * part's name and number as extras, which the fragment then shows and can copy. setUp signs in,
 * grants the camera and clears the static fields that hold the last scan, so each test starts as a
 * new process would. cameraDecodes plays the camera's part by pushing a generated barcode through
 * the scanner's own decoder and result handler.
 */
package com.galmerio.servicenavigation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.galmerio.servicenavigation.common.Defines;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import static com.galmerio.servicenavigation.Screens.current;
import static com.galmerio.servicenavigation.Screens.signedIn;
import static com.galmerio.servicenavigation.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parts Search and its scanner, against the main space of the content stand-in (mainUnit entries). */
@RunWith(RobolectricTestRunner.class)
public class PartsSearchTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts the local servers once per JVM; the calls from later tests' setUp return at once.
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so MainActivity reads these values when it is built. The
        // initial-screen value is what makes it open PartsSearchFragment.
        signedIn(Defines.AUTH_TYPE.KFS, "tech@example.com")
                .putString(Defines.PREFS_INITIAL_SCREEN, PartsSearchFragment.TAG)
                .commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the last scan is kept in statics for the life of the process: start as a fresh process does
        for (String name : new String[]{"partsName", "partsNumber"}) {
            // The fields are private and static: reflection reaches them, and set(null, null)
            // ignores the receiver. With both fields null there is no previous scan, which is the
            // case in which Parts Search opens the scanner by itself.
            Field field = PartsSearchFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Also static, so a value left by an earlier test in the same JVM would otherwise carry
        // over.
        BarcodeScannerActivity.SHOWING = false;
    }

    @Test
    public void scannedSerialShowsItsPartOnPartsSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current(main) instanceof PartsSearchFragment);
        assertTrue(((Switch) main.findViewById(R.id.initialScreenSwitch)).isChecked());

        // the first time, Parts Search opens the scanner by itself
        ShadowActivity.IntentForResult request = null;
        // Polls up to 40 times at 100 ms, four seconds of looper time, since the scanner request
        // may come only after the fragment is shown.
        for (int i = 0; i < 40 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            request = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull(request);
        assertEquals(BarcodeScannerActivity.class.getName(), request.intent.getComponent().getClassName());
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, request.intent).setup().get();

        cameraDecodes(scanner, "VDF1234567");
        assertEquals("VDF1234567", ((EditText) scanner.findViewById(R.id.serialEditText)).getText().toString());
        scanner.findViewById(R.id.searchIcon).performClick();
        // waitFor idles the looper for up to 20 s while the lookup runs.
        waitFor(scanner::isFinishing);

        ShadowActivity scannerShadow = shadowOf(scanner);
        // Robolectric does not pass the result back by itself, so the scanner's result code and
        // intent are handed to MainActivity against the original request.
        shadowOf(main).receiveResult(request.intent, scannerShadow.getResultCode(), scannerShadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PARTS MAIN UNIT VDF", ((TextView) main.findViewById(R.id.servicePartsNameText)).getText().toString());
        assertEquals("302VDF9010", ((TextView) main.findViewById(R.id.servicePartsNumberText)).getText().toString());
    }

    @Test
    public void typedSerialFindsThePartOfItsLanguage() {
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class).setup().get();
        EditText serial = scanner.findViewById(R.id.serialEditText);
        serial.setText("w4k0012345");
        // The keyboard's search action starts the same lookup as the icon. The serial is typed in
        // lowercase and still finds the W4K unit.
        serial.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(scanner::isFinishing);

        // W4K has one unit for "en" and one for "ja": the device language (en) picks it
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("PARTS MAIN UNIT W4K EU", result.getStringExtra(PartsSearchFragment.ARG_PARTS_NAME));
        assertEquals("302W4K9020", result.getStringExtra(PartsSearchFragment.ARG_PARTS_NUM));
    }

    @Test
    public void serialOfFewerThanThreeCharactersIsNotSearched() {
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class).setup().get();
        ((EditText) scanner.findViewById(R.id.serialEditText)).setText("VD");
        // Two characters, one short of the three the search needs.
        scanner.findViewById(R.id.searchIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No dialog was ever created and the scanner stays open, so no lookup began.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void unknownPrefixShowsNoContents() {
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class).setup().get();
        ((EditText) scanner.findViewById(R.id.serialEditText)).setText("ZZZ0000001");
        scanner.findViewById(R.id.searchIcon).performClick();
        // The lookup answers asynchronously, so the test waits until its toast appears.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.error_no_contents), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        // The lookup created a dialog, but it is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void copyButtonsPutTheValuesOnTheClipboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current(main) instanceof PartsSearchFragment);
        Intent scanned = new Intent()
                .putExtra(PartsSearchFragment.ARG_PARTS_NAME, "PARTS MAIN UNIT VDF")
                .putExtra(PartsSearchFragment.ARG_PARTS_NUM, "302VDF9010");
        // Delivered straight to the fragment with RESULT_CANCELED. The clipboard checks below
        // pass, so the values are used even with that result code.
        current(main).onActivityResult(0, Activity.RESULT_CANCELED, scanned);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);

        main.findViewById(R.id.copyServicePartsName).performClick();
        // Each copy replaces the primary clip, so item 0 holds the latest value.
        assertEquals("PARTS MAIN UNIT VDF", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.copyServicePartsNumber).performClick();
        assertEquals("302VDF9010", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * What the camera does: a frame with the serial's Code 128 barcode is decoded by the scanner's own
     * decoder (the formats it set), and the result is posted to the barcode view's result handler.
     */
    private static void cameraDecodes(BarcodeScannerActivity scanner, String serial) throws Exception {
        // A 400 by 100 module matrix that encodes the serial as Code 128.
        BitMatrix code = new Code128Writer().encode(serial, BarcodeFormat.CODE_128, 400, 100);
        // Pixels are in row-major ARGB order at index y * width + x: set modules become opaque
        // black and the gaps opaque white.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                pixels[y * code.getWidth() + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.scanner_view)).getBarcodeView();
        // The decoder comes from the view's own factory, so only the formats the scanner set can
        // decode. decode returns null when nothing is found, and the assert catches that.
        Result decoded = view.getDecoderFactory().createDecoder(new HashMap<>())
                .decode(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels));
        assertNotNull(decoded);
        // resultHandler is private in BarcodeView. The decode-succeeded message sent to it is the
        // message a camera decode would post.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decoded, null)).sendToTarget();
        // Runs the handler, which passes the result to the scanner and fills the serial field
        // checked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
