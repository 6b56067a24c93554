/*
 * Mutable pair of a PDF link and a name, both starting empty and set through setters.
 */
package com.renrerex.Model;

public class Document {
    private String pdfLink = "";
    private String name = "";

    public String getPdfLink() {
        return pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
