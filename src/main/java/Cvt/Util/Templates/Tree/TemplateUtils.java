package Cvt.Util.Templates.Tree;

import Cvt.Document;
import Cvt.GeneralInfo;
import Cvt.Graphic.DrawablePage;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Images.DocImage;
import Cvt.Images.DocImagesList;
import Cvt.Images.ImageUtilities;

import java.awt.image.BufferedImage;

/**
 * classe qui permet de mettre a jour les templates.
 ************************************************/
public class TemplateUtils {

	/**
	 * generate the preview image and add it to the document.
	 * @param doc
	 * @return <code>true</code> if the image is correctly added.
	 */
	public static boolean generatePreview(Document doc) {
		// Always rendered as SVG and stored under DocImage.PROTOTYPE_PREVIEW_ID.
		return generateDocImage(doc, DocImage.PROTOTYPE_PREVIEW_ID, "Preview", "TemplatePreview", true);
	}

	/**
	 * generate the image and add it to the document.
	 * @param doc
	 * @param id : id de l'image.
	 * @param filename : nom du fichier.
	 * @param userKey : cle privee affectee a l'image.
	 * @param svg : si l'image doit etre en format svg.
	 * @return <code>true</code> if the image is correctly added.
	 */
	public static boolean generateDocImage(Document doc, long id, String filename, String userKey, boolean svg) {
		GeneralInfo infos = doc.getGenInfo();
		DocImagesList images = infos.getImages();
		String image;
		// SVG renders the current page as is; otherwise every graph on the current page is
		// selected first, then the page is rasterised and encoded.
		if (svg) {
			GraphManager grphManager = doc.getGraphicManager();
			Page page = grphManager.getCurrentPage();

			DrawablePage drawable = new DrawablePage(page);

			image = ImageUtilities.toSVG64(drawable);
		}
		else {
			doc.getGraphicManager().setSelectAllGraph(doc.getGraphicManager().getCurrentPage(), true);
			BufferedImage imageBuf = doc.getGraphicManager().getCurrentPage().getImage(true, 2.0);
			image = ImageUtilities.encodeBufferedImage(imageBuf);
		}

		// When encoding yields null, nothing is added to the image list and false is returned.
		if (image == null) {
			return false;
		}

		DocImage docImage = new DocImage(filename, userKey, image);
		// The id is set before adding so addImageKeepingID receives the caller's id.
		docImage.setId(id);
		images.addImageKeepingID(docImage);
		return true;
	}

}
