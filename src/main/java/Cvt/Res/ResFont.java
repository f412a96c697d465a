package Cvt.Res;

import Cvt.Appl;

import Util.File.FileCopyUtility;
import Util.File.TemporaryFileCreator;
import Util.Logging.Loggeur;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

/**
 * Resolves font resource paths through a list of resource bundles and turns them into files that
 * AWT and the PDF library can open by path.
 */
public class ResFont {
	public static final String RESOURCES = "Cvt.CvtFontResources";
	protected static ArrayList<ResourceBundle> _resBundles = null;

	/**
	 * Rebuilds the bundle list from scratch; bundles come from the application list, or from the
	 * built-in font bundle when that list is null or empty.
	 */
	public static synchronized void init() {
		_resBundles = new ArrayList<>();

		ArrayList<String> ressourcesPaths = Appl.getResourceFontBundles();

		if (ressourcesPaths == null || ressourcesPaths.size() == 0) {
			initWithAllString();
			return;
		}

		for (int i = 0; i < ressourcesPaths.size(); i++)
			_resBundles.add(ResourceBundle.getBundle(ressourcesPaths.get(i)));
	}

	private static void initWithAllString() {
		ArrayList<String> resBundlesStringPaths = new ArrayList<>();
		resBundlesStringPaths.add("Cvt.Res.Fonts.CvtFontResources");

		for (int i = 0; i < resBundlesStringPaths.size(); i++)
			_resBundles.add(ResourceBundle.getBundle(resBundlesStringPaths.get(i)));

	}

	/**
	 * Returns the value from the first bundle in list order that holds the key, so earlier bundles
	 * win on duplicate keys; null when no bundle has it.
	 */
	private static synchronized String getString(String key) {
		if (_resBundles == null)
			init();
		for (int i = 0; i < _resBundles.size(); i++)
			try {
				return _resBundles.get(i).getString(key);
			} catch (MissingResourceException e) {
				// not in this bundle, try the next one
			}
		return null;
	}

	/**
	 * With assertions disabled, a missing key or resource is not caught here and surfaces later as
	 * a null path or URL.
	 */
	public static URL getURL(String key) {
		String path = getString(key);
		assert path != null : "no " + key;
		URL res = ClassLoader.getSystemResource(path);
		assert res != null : "no " + path;
		return res;
	}

	static Map<String, File> _fontCache = new HashMap<>();

	/**
	 * A font inside a jar has a URL with no usable file path, so it is copied once to the temp
	 * fonts folder and the copy is reused by key. Synchronized, as the fonts are registered on a
	 * thread of their own while an export may read them.
	 */
	public static synchronized File getFile(String key) {
		File fontFile = new File(getURL(key).getFile());

		// Fonts found directly on disk are returned without going through the cache.
		if (fontFile.exists())
			return fontFile;
		else {
			InputStream input = null;
			OutputStream output = null;

			try {
				// Check if exist in the cache
				File cached = _fontCache.get(key);
				if (cached != null)// Exist, we return it
					return cached;

				// Not exist, copy it into the Tmp
				input = ClassLoader.getSystemResourceAsStream(getString(key));

				// Create file in the tmp dir

				String filename = fontFile.getName();

				File fontsTmpDir = new File(TemporaryFileCreator.getTmpDir(), "fonts");
				if (!fontsTmpDir.exists())
					fontsTmpDir.mkdirs();

				File tmpFont = new File(fontsTmpDir, filename);

				// An existing temp file with the same name is reused as is, even if it came from
				// another key or an earlier run.
				if (!tmpFont.exists()) {

					// Copy file into the Tmp
					output = new FileOutputStream(tmpFont);
					FileCopyUtility.copy(input, output);
				}
				_fontCache.put(key, tmpFont);
				return tmpFont;
			} catch (Exception e) {
				Loggeur.log(e);

			} finally {

				// Input is closed before output; an IOException from the input close skips closing
				// the output.
				try {
					if (input != null)
						input.close();

					if (output != null)
						output.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The copy failed (logged): the path of the resource is given back, so that the callers
			// fail to read it as they do an unreadable font, and take their default font.
			return fontFile;

		}

	}

	private static String __fontSymb = "EmojiOne";

	public static String getFontNameIcon() {
		return __fontSymb;
	}

	private static String __fontHexa = "FreeMono";

	public static String getFontNameHexagon() {
		return __fontHexa;
	}

	/**
	 * Registration runs on a background thread, so the font names below may not be available yet
	 * when the first UI is drawn.
	 */
	public static void registerFonts() {
		new Thread(() -> {
			registerFontSymb();
			registerFontForHexa();

		}).start();
	}

	private static void registerFontSymb() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		File fontFile = getFile("font3.ttf");
		try {
			Font font = Font.createFont(Font.TRUETYPE_FONT, fontFile);
			Loggeur.log(Level.CONFIG, "Load font " + font.getFontName());

			ge.registerFont(font);
		} catch (Exception e) {
			Loggeur.log(e);
		}
	}

	/***
	 * Test if this font can display visuel elements (icons, smiley, etc;.)
	 */
	private static boolean testFontSymb(Font font) {

		// Both code points lie above the Basic Multilingual Plane, so the int overload of
		// canDisplay is required; a char could not hold them.
		return font.canDisplay(0x1F441) && font.canDisplay(0x1F4FA);
	}

	private static void registerFontForHexa() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		File fontFile = getFile("font4.ttf");
		try {
			Font font = Font.createFont(Font.TRUETYPE_FONT, fontFile);
			Loggeur.log(Level.CONFIG, "Load font " + font.getFontName());

			ge.registerFont(font);
		} catch (Exception e) {
			Loggeur.log(e);
		}
	}
}
