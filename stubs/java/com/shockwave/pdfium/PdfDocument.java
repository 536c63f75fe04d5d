/*
 * Stand-in for pdfium-android's PdfDocument (see PdfiumCore): an opened document, as the sizes of
 * its pages.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.util.List;

public class PdfDocument {
    final List<PDRectangle> pages;

    PdfDocument(List<PDRectangle> pages) {
        this.pages = pages;
    }

    /**
     * Empty here, unlike pdfium-android's Meta, which holds the document's title, author and other
     * fields.
     */
    public static class Meta {
    }

    public static class Bookmark {
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
