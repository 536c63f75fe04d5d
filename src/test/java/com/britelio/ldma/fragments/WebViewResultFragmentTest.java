/*
 * Opens a visit's results and checks the pager of PDF pages, the first PDF downloaded to app files
 * and rendered, sharing it through a content Uri and saving a copy to Downloads. The
 * failing-download test runs the lab service from a temporary copy of its files, so one result
 * file can be deleted after the page opens.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class WebViewResultFragmentTest {

    @Test
    public void aVisitShowsItsPdfsAPageEachAndSharesOrSavesTheDownloadedFile() throws Exception {
        Phone phone = ResultListFragmentTest.myResults("patient1", "pass1111");
        phone.tap("Results of the visit on 11 Oct 2025");
        assertEquals("Results of the visit on 11 Oct 2025", ((AppCompatActivity) phone.activity()).getSupportActionBar().getTitle());
        // Three pager pages, one per PDF of the visit.
        assertEquals(3, ((ViewPager) phone.activity().findViewById(R.id.web_view_pager)).getAdapter().getCount());

        // the first page downloaded its PDF and the viewer opened it: the report's two pages
        byte[] glucose = Files.readAllBytes(Paths.get("stubs/lab-service/files/results/glucose.pdf"));
        // The downloaded bytes equal the lab's file and are kept under "Result_1_" in the app's
        // files directory.
        assertArrayEquals(glucose, Files.readAllBytes(new File(phone.app().getFilesDir(), "Result_1_").toPath()));
        // The viewer renders the downloaded report's two pages.
        assertEquals(2, ((PDFView) phone.find("pdfView")).getPageCount());

        phone.menu("share");                                   // the FileProvider's Uri of that file
        // Sharing sends ACTION_SEND of type application/pdf through a chooser, with the file given
        // as a content Uri from the FileProvider.
        assertEquals("chooser \"Share File\" of android.intent.action.SEND type=application/pdf"
                + " STREAM=content://com.alfa.ldma/files/Result_1_", phone.takeSentOut().get(0));

        phone.menu("download");                                // to the phone's Downloads, through its media store
        assertEquals("File Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        // The saved copy's name adds the visit date and ".pdf" to the stored file's name.
        assertArrayEquals(glucose, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DOWNLOADS + "/Result_1_11 Oct 2025.pdf").toPath()));
    }

    @Test
    public void aDownloadThatFailsSaysSo() throws Exception {
        // the lab's files from a copy, so that a result can go away on the lab's side
        Path given = Paths.get("stubs/lab-service"), lab = Files.createTempDirectory("lab").resolve("lab-service");
        try (Stream<Path> all = Files.walk(given)) {
            // Files.walk lists a directory before its contents, so each directory is copied as an
            // empty one before its files go into it.
            for (Path p : (Iterable<Path>) all::iterator) Files.copy(p, lab.resolve(given.relativize(p).toString()));
        }
        // The property is set only while the service and phone start, and it is cleared in finally
        // even if starting throws, so it cannot reach other tests.
        System.setProperty("lab.service.dir", lab.toString());
        Phone phone;
        try {
            phone = MainActivityWithBottomBarTest.mainScreen(new Phone(LabService.start(0), 30.0444, 31.2357));
        } finally {
            System.clearProperty("lab.service.dir");
        }
        MainActivityWithBottomBarTest.logIn(phone, "patient1", "pass1111");
        phone.menu("home");
        phone.tap("My Results");
        phone.tap("Results of the visit on 11 Oct 2025");
        // The file is deleted after the page opened, so the download asks the lab for a file that
        // is now gone.
        Files.delete(lab.resolve("files/results/glucose.pdf"));
        phone.menu("download");
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
    }
}
