/*
 * Turns TrueType fonts, bundled as resources and named by key, into iText BaseFont objects for PDF
 * output. Each method first gets a file on disk through the inherited getFile, then asks iText to
 * embed that font. getDefaultFontPDF picks one of twelve keys from style flags. The mapper from
 * getDefaultFontMapper sends AWT font names to these methods, so that AWT text written to a PDF
 * uses embedded fonts. getFontPDF keeps two fonts in static fields and falls back to iText's
 * default font.
 */
package Cvt.Res;

import Util.Logging.Loggeur;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;
import java.io.File;
import java.io.IOException;

public class ResFontPDF extends ResFont {

	/**
	 * Set by getFontPDF on first use. It stays null until then, or after both font loads have
	 * failed.
	 */
	private static BaseFont FONT_PDF_SERIF;

	private static BaseFont FONT_PDF_SANSSERIF;

	public static BaseFont getFontPDFSymb() {
		File fontFile = getFile("font3.ttf");
		try {
			// IDENTITY_H with EMBEDDED embeds the font and writes text by glyph id, so any
			// character the font holds can be shown.
			return BaseFont.createFont(fontFile.getAbsolutePath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
		} catch (DocumentException | IOException e) {
			// The null lets the mapper in getDefaultFontMapper fall back to the library mapping.
			return null;
		}
	}

	public static BaseFont getFontPDFHexa() {
		File fontFile = getFile("font4.ttf");
		try {
			return BaseFont.createFont(fontFile.getAbsolutePath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
		} catch (DocumentException | IOException e) {
			return null;
		}
	}

	public static BaseFont getDefaultFontPDF(boolean mono, boolean sansSerif, boolean bold, boolean italic) {
		String key;

		// mono is checked before sansSerif, so mono=true picks a SansMono key whatever sansSerif
		// is. For example, mono=false, sansSerif=true, bold=true, italic=true gives
		// "Sans-BoldOblique.ttf".
		if (mono) {
			if (bold)
				if (italic)
					key = "SansMono-BoldOblique.ttf";
				else
					key = "SansMono-Bold.ttf";
			else if (italic)
				key = "SansMono-Oblique.ttf";
			else
				key = "SansMono.ttf";
		} else if (sansSerif) {
			if (bold)
				if (italic)
					key = "Sans-BoldOblique.ttf";
				else
					key = "Sans-Bold.ttf";
			else if (italic)
				key = "Sans-Oblique.ttf";
			else
				key = "Sans.ttf";

		} else {
			if (bold)
				if (italic)
					key = "Serif-BoldItalic.ttf";
				else
					key = "Serif-Bold.ttf";
			else if (italic)
				key = "Serif-Italic.ttf";
			else
				key = "Serif.ttf";

		}
		File fontFile = getFile(key);

		try {
			return BaseFont.createFont(fontFile.getAbsolutePath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
		} catch (DocumentException | IOException e) {
			return null;
		}
	}

	public static DefaultFontMapper getDefaultFontMapper() {
		return new DefaultFontMapper() {

			@Override
			public BaseFont awtToPdf(Font font) {
				String name = font.getName();
				BaseFont ret;

				// Names are compared ignoring case. For example, a bold "Courier" font leads to
				// getDefaultFontPDF(true, true, true, false), which picks "SansMono-Bold.ttf". Any
				// name not listed gets a Sans key.
				if (name.equalsIgnoreCase(getFontNameIcon())) {
					ret = getFontPDFSymb();
				} else if (name.equalsIgnoreCase(getFontNameHexagon())) {
					ret = getFontPDFHexa();
				} else if (name.equalsIgnoreCase("DialogInput") || name.equalsIgnoreCase("Monospaced")
						|| name.equalsIgnoreCase("Courier"))
					ret = getDefaultFontPDF(true, true, font.isBold(), font.isItalic());

				else if (name.equalsIgnoreCase("Serif") || name.equalsIgnoreCase("TimesRoman"))
					ret = getDefaultFontPDF(false, false, font.isBold(), font.isItalic());
				else
					ret = getDefaultFontPDF(false, true, font.isBold(), font.isItalic());

				// If the embedded font could not be loaded, the library's own mapping is used
				// instead.
				if (ret == null)

					ret = super.awtToPdf(font);
				return ret;
			}

		};

	}

	/**
	 * Loads lazily on first call, then returns the same BaseFont for each later call with the same
	 * flag. Loading can fail; the failure is logged and iText's default font is used in its place.
	 */
	public static BaseFont getFontPDF(boolean serif) {
		if (serif) {
			if (FONT_PDF_SERIF == null) {
				File fontFile = getFile("font1.ttf");
				try {
					FONT_PDF_SERIF = BaseFont.createFont(fontFile.getAbsolutePath(), BaseFont.IDENTITY_H,
							BaseFont.EMBEDDED);
				} catch (IOException | DocumentException e) {
					Loggeur.log(e);

					try {
						FONT_PDF_SERIF = BaseFont.createFont();
					} catch (Exception e1) {
						FONT_PDF_SERIF = null;
						// Reached only when the default font also fails. The field is left null,
						// so a later call tries again.
						throw new RuntimeException("Can not create PDF Font");
					}
				}
			}
			return FONT_PDF_SERIF;
		} else {
			if (FONT_PDF_SANSSERIF == null) {
				File fontFile = getFile("font2.ttf");
				try {
					FONT_PDF_SANSSERIF = BaseFont.createFont(fontFile.getAbsolutePath(), BaseFont.IDENTITY_H,
							BaseFont.EMBEDDED);
				} catch (IOException | DocumentException e) {
					Loggeur.log(e);
					try {
						FONT_PDF_SANSSERIF = BaseFont.createFont();
					} catch (Exception e1) {
						FONT_PDF_SANSSERIF = null;
						throw new RuntimeException("Can not create PDF Font");
					}
				}
			}
			return FONT_PDF_SANSSERIF;
		}
	}
}
