/*
 * Builds an iText PDF report of one user's glycémie readings over a date range and returns it as a
 * temporary file. The constructor stores the DaoDonnees in a static field, so a DiaPdf must be
 * created before rapport is called. rapport then fills the other static fields (the user, the
 * chart image and the per-TypeHoraire data lists) that addMetaData, addTitlePage and addContent
 * read. The PDF is written in this order: metadata, title page, then one chapter holding the image
 * and three tables with their averages.
 */
package ch.dia.pdf;

import ch.dia.dao.DaoDonnees;
import ch.dia.model.DiaDonnees;
import ch.dia.model.DiaUtilisateur;
import ch.dia.model.TypeHoraire;
import ch.dia.utils.utMath;

import com.itextpdf.text.Anchor;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.ListItem;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Classe permettant la création d'un rapport PDF
 *
 */
public class DiaPdf {
	/**
	 * Each rapport call overwrites these static fields, which is why rapport is synchronized.
	 */
	private static Image image;
    private static DiaUtilisateur diaUser;
    private static  List lstDataU1;
	private static  List lstDataU2;
	private static  List lstDataU3;
	private static  List lstDataU4;
	private static  List lstDataU5;
    private static  List lstDataU6;


    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
			Font.BOLD);
	private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.NORMAL, BaseColor.RED);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
			Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.BOLD);
    private static DaoDonnees donneesOm;

    public DiaPdf(DaoDonnees donneesOm){
        DiaPdf.donneesOm = donneesOm;
    }

    /**
     * Loads the chart image from the path sFile and queries six data lists, one for each of
     * TypeHoraire u1 to u6, passing sDebut and sFin through as strings. Any exception is printed
     * and swallowed. If it happens before createTempFile, the result is null; if it happens
     * afterwards, the caller gets a file that may be incomplete.
     */
    public static synchronized File  rapport(DiaUtilisateur user, String sFile, String sDebut, String sFin) {
        File temp = null;
        try {
            diaUser = user;
            image = Image.getInstance(sFile);
            lstDataU1 = donneesOm.getUserData(diaUser.getId(), TypeHoraire.u1, sDebut, sFin, 0);
            lstDataU2 = donneesOm.getUserData(diaUser.getId(), TypeHoraire.u2, sDebut, sFin, 0);
            lstDataU3 = donneesOm.getUserData(diaUser.getId(), TypeHoraire.u3, sDebut, sFin, 0);
            lstDataU4 = donneesOm.getUserData(diaUser.getId(), TypeHoraire.u4, sDebut, sFin, 0);
            lstDataU5 = donneesOm.getUserData(diaUser.getId(), TypeHoraire.u5, sDebut, sFin, 0);
            lstDataU6 = donneesOm.getUserData(diaUser.getId(), TypeHoraire.u6, sDebut, sFin, 0);
            temp = File.createTempFile("tempfile", ".pdf");
			Document document = new Document();
			// The writer has to be attached before open so that everything added to the document
			// is streamed into temp.
			PdfWriter.getInstance(document, new FileOutputStream(temp));
			document.open();
			addMetaData(document);
			addTitlePage(document, sDebut, sFin);
			addContent(document);
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
            return temp;
	}

	private static void addMetaData(Document document) {
		document.addTitle(diaUser.getNomComplet());
		document.addSubject("Glycémie");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Exemple Soft");
		document.addCreator("Exemple Soft");
	}

	private static void addTitlePage(Document document, String debut, String fin)
			throws DocumentException {
		Paragraph preface = new Paragraph();
		// Lets write a big header
		addEmptyLine(preface, 1);
		preface.add(new Paragraph(diaUser.getNomComplet(), catFont));

		addEmptyLine(preface, 1);
		preface.add(new Paragraph("Glycémie du " + debut + " à " + fin, smallBold));

		addEmptyLine(preface, 3);
		preface.add(new Paragraph(
				"This document describes something which is very important ",
				smallBold));

		addEmptyLine(preface, 8);

		preface.add(new Paragraph(
				"This document is a preliminary version and not subject to "
						+ "your license agreement or any other agreement with vogella.com ;-).",
				redFont));

		document.add(preface);
		// Start a new page
		document.newPage();
	}

	/**
	 * Adds the image before the chapter, so the chart comes ahead of the tables. The chapter's
	 * three sections use lstDataU1, lstDataU3 and lstDataU5 in that order, and each table is
	 * followed by its average after utMath.round with 2.
	 */
	private static void addContent(Document document)
			throws DocumentException {
		Anchor anchor = new Anchor("Glycémies", catFont);
		anchor.setName("Glycémies");

		// Second parameter is the number of the chapter
		Chapter catPart = new Chapter(new Paragraph(anchor), 1);

		Paragraph subPara = new Paragraph("Glycémies du Petit déjeuner", subFont);
		Section subCatPart = catPart.addSection(subPara);
		addEmptyLine(subPara, 2);

		float moyenne= utMath.round(createTable(subCatPart, lstDataU1), 2);
		subCatPart.add(new Paragraph("Moyenne : " + Float.toString(moyenne)));

		subPara = new Paragraph("Glycémies de Midi", subFont);
		subCatPart = catPart.addSection(subPara);
		addEmptyLine(subPara, 2);

		moyenne= utMath.round(createTable(subCatPart, lstDataU3),2);
		subCatPart.add(new Paragraph("Moyenne : " + Float.toString(moyenne)));
		subPara = new Paragraph("Glycémies du Dîner", subFont);
		subCatPart = catPart.addSection(subPara);
		addEmptyLine(subPara, 2);

		moyenne= utMath.round(createTable(subCatPart, lstDataU5),2);
		subCatPart.add(new Paragraph("Moyenne : " + Float.toString(moyenne)));
        //Add image graphique
		document.add(image);
		document.add(catPart);
	}


    /**
     * Writes a two-column table whose first row is marked as a header, so iText repeats it on each
     * page the table spans, and returns the mean glycémie. For readings 5.0, 7.0 and 6.0, the sum
     * 18.0 divided by 3 gives 6.0; an empty list returns 0 without dividing.
     */
    private static float createTable(Section subCatPart, List lst)
			throws BadElementException {
        float moyenne = 0f;
		PdfPTable table = new PdfPTable(2);

		PdfPCell c1 = new PdfPCell(new Phrase("Date/heure"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		c1 = new PdfPCell(new Phrase("Glycémie"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		table.setHeaderRows(1);
        moyenne = 0;
        if (lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
                // Every element must be a DiaDonnees, or the cast throws and the report ends in
                // rapport's catch.
                DiaDonnees data = (DiaDonnees) lst.get(i);
				table.addCell(data.getDateInj() + "/" + data.getTimeInj());
				table.addCell(Float.toString(data.getGlycemie()));
				moyenne +=  data.getGlycemie();
            }
            moyenne = moyenne / lst.size();
        }
		subCatPart.add(table);
		return moyenne;
	}

	private static void createList(Section subCatPart) {
		// These arguments make a numbered, not lettered, list with a symbol indent of 10.
		com.itextpdf.text.List list = new com.itextpdf.text.List(true, false, 10);
		list.add(new ListItem("First point"));
		list.add(new ListItem("Second point"));
		list.add(new ListItem("Third point"));
		subCatPart.add(list);
	}

	/**
	 * Each blank line is a nested paragraph holding a single space; a number of 0 or less adds
	 * nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}
}
