package Cvt.Images;

import Cvt.Import.DocumentProvider;
import Cvt.Import.DocumentProvider.LazyDocumentEntity;
import Cvt.Import.DocumentProvider.LoadStatus;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.IO.DocumentWriterZip;

import Util.File.TemporaryFileCreator;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;
import Util.Xml.XMLEscape;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
 * DocImage
 */
public class DocImage  implements LazyDocumentEntity {

  /**
   * Identifiers are public and mutable statics; changing them at run time affects every user.
   */
  public static int PROTOTYPE_IMAGE_ID = 0;
  public static int PROTOTYPE_PREVIEW_ID = 1;
  public static int PROTOTYPE_IMAGE_BLOC_ID = 2;

  private long _id;
  private String _userKey;
  private String _lastFile;
  private String _encodedImage;
  private boolean _svgImage = false;
  /**
   * Scaled images cached by background color, then width, then height; setImageData and readXML
   * clear them.
   */
  private Map<Color, Map<Integer, Map<Integer, BufferedImage>>> _bufferedImagesCache = new HashMap<Color, Map<Integer, Map<Integer, BufferedImage>>>();
  private Map<Color, Map<Integer, Map<Integer, ImageIcon>>> _imagesCache = new HashMap<Color, Map<Integer, Map<Integer, ImageIcon>>>();
  private ImageIcon _imageIconCache;

  /**
   * Constructeur par défaut.
   */
  public DocImage() {
		super();

		// -1 marks an image with no identifier yet assigned.
		_id = -1;
    _lastFile = ".";
    _userKey = "";
    _encodedImage = null;
  }


  /**
   * Constructeur avec paramètres.
   *
   * @param filename Nom du fichier de l'image
   * @param userKey Nom utilisateur de l'image
   * @param encodedImage Image en mode Base.64
   */
  public DocImage(String filename, String userKey, String encodedImage) {
    super();
    _id = -1;
    _lastFile = filename;
    _userKey = userKey;
    _encodedImage = encodedImage;

    // Decoding happens at construction, so an undecodable image leaves the icon cache null.
    _imageIconCache = createNewImageIcon();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (!(obj instanceof DocImage)) {
			return false;
		}

		DocImage img = (DocImage)obj;
		// Caches and the SVG flag are ignored; two images are equal when id, key, file and data
		// match, with null data equal only to null data.
		if (_id != img._id) {
			return false;
		}

		// _userKey and _lastFile must not be null here, or equals throws.
		if (!_userKey.equals(img._userKey)) {
			return false;
		}

		if (!_lastFile.equals(img._lastFile)) {
			return false;
		}

		if ((_encodedImage == null) && (img._encodedImage == null)) {
			return true;
		}

		if ((_encodedImage == null) || (img._encodedImage == null)) {
			return false;
		}

		if (!_encodedImage.equals(img._encodedImage)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return Objects.hash(_id, _userKey, _lastFile, _encodedImage);
	}

  /**
	 * Get the value of id.
	 * @return value of id.
	 */
	public long getId() {
		return _id;
	}

	/**
	 * Set the value of id.
	 * @param id Value to assign to id.
	 */
	public void setId(long id) {
		_id = id;
	}

  /**
	 * Get the value of userKey.
	 * @return value of userKey.
	 */
	public String getUserKey() {
		return _userKey;
	}

	/**
	 * Set the value of userKey.
	 * @param userKey Value to assign to userKey.
	 */
	public void setUserKey(String userKey) {
		_userKey = userKey;
	}

  /**
	 * Get the value of lastFile.
	 * @return value of lastFile.
	 */
	public String getLastFile() {
		return _lastFile;
	}

	/**
	 * Set the value of lastFile.
	 * @param fileName Value to assign to lastFile.
	 */
	public void setLastFile(String fileName) {
		_lastFile = fileName;
	}

  /**
	 * Set the image to a DocImg object.
	 * @param encodedImage : String : encoded in a Base.64 format.
	 */
	public void setImageData(String encodedImage) {
    _encodedImage = encodedImage;
    _bufferedImagesCache.clear(); _imagesCache.clear();
    _imageIconCache = createNewImageIcon();
	}

  /**
   * Return data Image.
   * @return  byte[] : image in a binary format.
   */
  public byte[] getImageData() {
    return ImageUtilities.decodeBase64Image(_encodedImage);
  }

  /**
   * Return encoded string Image.
   * @return  String : image in a Base.64 format.
   */
	public String getEncodedImage() {
    return _encodedImage;
	}

  /**
   * Create Image if needed.
   */
  private ImageIcon createNewImageIcon() {
		// Raster until the data below proves to be SVG.
		_svgImage = false;
		if ((_encodedImage == null) || (_encodedImage.trim().length() == 0)) {

			return null;
		}

    // Décodage de la représentation Base 64.
    byte[] imageData = ImageUtilities.decodeBase64Image(_encodedImage);
    if (imageData == null) {

      return null;
    }

    // Tentative de détection du standard connu (bitmap, icone ...)
    ImageIcon imageIcon = new ImageIcon(imageData);
    // Java's image loader reports width -1 for data it cannot read; such data is then treated as
    // SVG.
    if (imageIcon.getIconWidth() > 0) {

      return imageIcon;
    }

    // Le format n'est pas reconnu par Java, donc c'est une image de type SVG.
    _svgImage = true;

    // Fabrication d'une image standard pour l'affichage
    // TODO: Traiter le cas d'une image SVG illisible.
    return new ImageIcon(getImageFromSVG(200, 150));
	}

  /**
   * Get Image
   * @return currente image
   */
  public ImageIcon getFullImageIcon() {
    return _imageIconCache;
  }

  public Image getFullImage() {
    if (_imageIconCache == null) return null;

    return _imageIconCache.getImage();
  }

  private static final Color NULL_BG_COLOR = new Color(0,0,0,0);

  /**
   * Get Image scalled to width and height
   * @return scalled image
   */
  public BufferedImage getBufferedImage(final Color bgColor,final int width,final int height) {
    Image img = getFullImage();
    // TODO raise an Exception ?
    if (img==null) return null;
    // A null background maps to fully transparent black so it can serve as a map key.
    final Color c = (bgColor==null)?NULL_BG_COLOR:bgColor;
    // Sizes below 1 are clamped to 1, e.g. a requested 0 x 40 gives a 1 x 40 image.
    final Integer w = width<1?1:width;
    final Integer h = height<1?1:height;

    Map<Integer, Map<Integer, BufferedImage>> mapByColor =  _bufferedImagesCache.computeIfAbsent(c, k -> new HashMap<Integer, Map<Integer, BufferedImage>>());
    Map<Integer, BufferedImage> mapByColorByWidth =  mapByColor.computeIfAbsent(w, k -> new HashMap<Integer, BufferedImage>());
    return mapByColorByWidth.computeIfAbsent(h, k -> ImageUtilities.toBufferedImage(img.getScaledInstance(w, h, Image.SCALE_SMOOTH),c,w,h));
  }

  /**
   * Get Image scalled to width and height
   * @return scalled image
   */
  public ImageIcon getImageIcon(Color c,int w, int h) {
    Image img = getFullImage();
    // TODO raise an Exception ?
    if (img==null) return null;

    Color bgColor = (c == null) ? NULL_BG_COLOR : c;
    Integer width  = w<1?1:w;
    Integer height = h<1?1:h;

    Map<Integer, Map<Integer, ImageIcon>> mapByColor = _imagesCache.computeIfAbsent(bgColor, bgC -> new HashMap<Integer, Map<Integer, ImageIcon>>());
    Map<Integer, ImageIcon> mapByColorByWidth = mapByColor.computeIfAbsent(width, wi -> new HashMap<Integer, ImageIcon>());
    return mapByColorByWidth.computeIfAbsent(height, he -> new ImageIcon(getBufferedImage(bgColor, width, height)));
  }

  public DocImage resizeImage(int w, int h) {
    return resizeImage(w, h,null);
  }

  public DocImage resizeImage(int w, int h,Color bgColor) {
    // On ne gère pas le redimenssionnement d'une image vectorielle (virtuelle)
    if (_svgImage) return this;

    ImageIcon image = getImageIcon(bgColor,w,h);
    if(image==null) return this;

    BufferedImage buffered = getBufferedImage(bgColor,w,h);
    if(buffered==null) return this;

    // Récupération de la représentation Base.64
    _encodedImage = ImageUtilities.encodeBufferedImage(buffered);
    _imageIconCache   = image;

    return this;
  }

  /**
   * Return Image SVG representation.
   */
  public Document getImageSVG() {
		if ((_encodedImage == null) || (_encodedImage.trim().length() == 0)) {
			return null;
		}

    // Décodage de la représentation SVG 64.
    return ImageUtilities.fromSVG64(_encodedImage);
  }

  /**
   * Render the SVG representation as an image.
   */
  public Image getImageFromSVG(double w, double h) {
    Document doc = getImageSVG();
    if(doc==null) return null;
    return ImageUtilities.toBufferedImage(doc, w, h);
  }

  /**
   * Lecteur XML des attributs du document
   */
	public void readXML(Map map, XMLHelperReader helper)
	  throws SAXParseException {
		_id = helper.getLongAttribut(map, "id").longValue();
		_userKey = helper.getAttribut(map, "userkey");
		_lastFile = helper.getAttribut(map, "lastfile");
		_encodedImage = null;
		_imageIconCache = null;
		_bufferedImagesCache.clear(); _imagesCache.clear();

		Appendable data = (Appendable) map.get("@Char");
    String encoded = "";
		if (data != null) {
      encoded = data.toString();
			// Tabs and the first newline come from the indented writer output, and are stripped
			// before decoding.
			encoded = encoded.replaceAll("\t", "");
			encoded = encoded.replaceFirst("\n", "");
      _encodedImage = encoded;
      _imageIconCache = createNewImageIcon();
    }
	}

  /**
   * Ecriteur XML des attributs du document.
   */
	public void writeXML(IndentWriter out) throws IOException {
		out.write("\n");
		out.write("<image");
		out.write(" id=\"");
		out.write(String.valueOf(_id));
		out.write("\" userkey=\"");
		out.write(XMLEscape.toXML(_userKey));
		out.write("\" lastfile=\"");
		out.write(XMLEscape.toXML(_lastFile));
		out.write("\"");

    // In zip output the data goes to a separate PNG entry at the same path getURI returns, and the
    // element is written empty.
    if (out instanceof DocumentWriterZip) {
      out.write("/>");

      DocumentWriterZip writer = (DocumentWriterZip)out;
      File tmpFile = TemporaryFileCreator.createTempFile("img" + String.valueOf(_id), ".png");
      tmpFile.deleteOnExit();

      ImageUtilities.writeImageFile((_encodedImage == null) ? "" : _encodedImage, tmpFile);
      writer.addExternalFile("/images/img" + String.valueOf(_id), tmpFile);
    } else {
      out.write(">\n");
      out.addIndent(1);
      // Otherwise the encoded data is written inline as the element text, which readXML reads
      // back.
      out.write((_encodedImage == null) ? "" : _encodedImage);
      out.addIndent(-1);
      out.write("</image>");
    }
  }

  /**
   * Accesseur statique de recherche d'URL d'image.
   */
  public final static String getURI(DocImage docImg) {
    return "/images/img" + String.valueOf(docImg.getId());
  }

  /**
   * Clone the entity.
   */
  public DocImage clone() {
		DocImage clone = new DocImage();

		clone.copy(this);

		return clone;
	}

  /**
   * Recopie de l'objet pour la modification.
   */
	public void copy(DocImage src) {
		_id = src._id;
		_userKey = src._userKey;
		_lastFile = src._lastFile;
		_encodedImage = src._encodedImage;
		// The icon is shared rather than copied, and the caches are not copied.
		_imageIconCache = src._imageIconCache;
		_svgImage = src._svgImage;
	}

  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append(String.valueOf(_id));
    sb.append(" ");
    sb.append(_userKey);
    sb.append(" ");
    sb.append(_lastFile);

    return sb.toString();
  }

  /**
   * Initialise le DocImage à partir d'un fichier (bmp, png, jpg ...)
   * @param img
   */
  public void initializeFromFile(File img) {
    this.setUserKey(img.getName());
    this.setLastFile(img.getName());
    // The file name serves as both user key and last file.
    this.setImageData(ImageUtilities.encodeImageFile(img.getAbsolutePath()));
  }


  @Override
  public boolean isLazy(DocumentProvider docProvider) {
    return false;
  }


  private LoadStatus _status = LoadStatus.NOT;
  private File _tmpFile;

  @Override
  public void setStatus(LoadStatus status) {
    _status = status;
  }

  @Override
  public LoadStatus getStatus() {
    return _status;
  }

  public void setTmpFile(File tmp) {
    _tmpFile = tmp;
  }

  @Override
  public void loadEntity(XMLHelperReader helper, Cvt.Document doc, GRIFMessages msgs) {
    // Seuls les éléments importés peuvent être chargés
    if (!isImported()) return;

    // Annulation si l'élément a déjà été chargé
    if (isLoaded()) return;

    setStatus(LoadStatus.LOAD_STARTED);
    try {
      // _tmpFile must have been set beforehand; the status becomes LOAD_FINISH even when encoding
      // throws.
      setImageData(ImageUtilities.encodeImageFile(_tmpFile.getAbsolutePath()));
    } finally {
      setStatus(LoadStatus.LOAD_FINISH);
    }
  }
}
