/*
 * Stand-in for pdfium-android's PdfiumCore, the renderer under the PDF viewer
 * (com.github.mhiew:android-pdf-viewer). Its native library is built for Android alone, so it is
 * left out of the build. A document's page count and each page's size are read from the file
 * itself with PDFBox, so a file that is not a PDF fails to open as on a phone. Pages are not
 * drawn: renderPageBitmap leaves the bitmap blank, and documents show no links, contents or
 * metadata.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {
    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the whole document from the descriptor, and closes it. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return newDocument(in.readAllBytes(), password);
        }
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        try (PDDocument pdf = Loader.loadPDF(data, password == null ? "" : password)) {
            List<PDRectangle> pages = new ArrayList<>();
            for (PDPage page : pdf.getPages())
                pages.add(page.getCropBox());
            return new PdfDocument(pages);
        }
    }

    public int getPageCount(PdfDocument document) {
        return document.pages.size();
    }

    /** A page's size in pixels at the screen's density (a PDF point is 1/72 inch). */
    public Size getPageSize(PdfDocument document, int index) {
        PDRectangle box = document.pages.get(index);
        return new Size(Math.round(box.getWidth() * densityDpi / 72f), Math.round(box.getHeight() * densityDpi / 72f));
    }

    public long openPage(PdfDocument document, int pageIndex) {
        return pageIndex;
    }

    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument document) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument document) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument document, int pageIndex) {
        return new ArrayList<>();
    }

    /** Maps a rectangle in the page's points (y up) to the page drawn at startX, startY in sizeX by sizeY pixels (y down). */
    public RectF mapRectToDevice(PdfDocument document, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        PDRectangle box = document.pages.get(pageIndex);
        float scaleX = sizeX / box.getWidth(), scaleY = sizeY / box.getHeight();
        return new RectF(startX + coords.left * scaleX, startY + (box.getHeight() - coords.top) * scaleY,
                startX + coords.right * scaleX, startY + (box.getHeight() - coords.bottom) * scaleY);
    }

    /** Nothing stays open: newDocument read the file whole. */
    public void closeDocument(PdfDocument document) {
    }
}
