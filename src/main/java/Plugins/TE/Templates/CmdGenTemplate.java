/*
 * Builds template documents through undoable commands on a shared Document. Subclasses call the
 * create methods from firstdo, and each method runs its command at once and appends it to _cmds,
 * so undo and redo replay the whole sequence. createAcceptabilities stores the three acceptability
 * levels in fields that initMatrice5x5 uses as grid cells, so the levels must exist before any
 * matrix is built. The image helpers draw matrices on a temporary page, render it, and then undo
 * that page. exportFile stamps the general info and saves into the folder given by
 * setDstDirectory.
 */
package Plugins.TE.Templates;

import Bool.Doc.LogAcceptability;
import Bool.Doc.LogMatrixModel;
import Bool.Doc.MatrixCoeff;
import Bool.Doc.MatrixIcon;
import Bool.Utils.MatrixAcceptabilityUtils;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateLogicalUtil;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.Command;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.GeneralInfo;
import Cvt.Graphic.Page;
import Cvt.Images.DocImage;
import Cvt.Images.DocImagesList;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Util.Templates.Tree.TemplateUtils;

import ETree.Courbe.RiskMatrixToolCourbe;

import Plugins.TE.TEAttributes;
import Plugins.TE.TECartouche;

import Util.Base64;
import Util.Bean.CvtBool;
import Util.Bean.CvtColor;
import Util.Bean.CvtLong;
import Util.File.FileCopyUtility;
import Util.Logging.Loggeur;
import Util.Math.RateUnit;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract base for template generators; a subclass supplies firstdo and builds its content with
 * the protected create methods.
 */
public abstract class CmdGenTemplate extends Command
{
    /**
     * Commands run by the create methods are appended here in the order they ran; undo and redo
     * delegate to this array.
     */
    protected final CmdArray _cmds; // sequence of the command

    /**
     * The three fields stay null until createAcceptabilities runs, and initMatrice5x5 places
     * whatever they hold into the grid, so createAcceptabilities has to come first.
     */
    protected LogAcceptability logOK;
    protected LogAcceptability logALARP;
    protected LogAcceptability logKO;

    /**
     * Parent folder for exportFile; with no folder set, new File(null, path) resolves path on its
     * own.
     */
    private File dstDirectory;

    public CmdGenTemplate(Document doc)
    {
        super(doc);
        _cmds = new CmdArray(doc);
    }

    public void setDstDirectory(File dstDirectory)
    {
        this.dstDirectory = dstDirectory;
    }

    /**
     * Overwrites the document's name, author and comment before saving, so the saved file carries
     * these values.
     */
    protected void exportFile(String path, String name, String desc)
    {
        GeneralInfo infos = _doc.getGenInfo();
        infos.setName(name);
        infos.setAuthor("Acme Corp");
        infos.setComment(desc);

        _doc.doSave(new File(dstDirectory, path), true, false);
    }

    /**
     * Reads a bundled image resource into memory, Base64-encodes it and adds it to the document's
     * images under the prototype image id; on any read failure the error is logged and no image is
     * added.
     */
    protected void createIcoLogoTE()
    {
        URL elfIcon = ResIcon.getURLIcon("logo-total.gif");

        byte[] arr;
        try (InputStream is = elfIcon.openStream();
             ByteArrayOutputStream bos = new ByteArrayOutputStream();
             BufferedOutputStream os = new BufferedOutputStream(bos))
        {
            FileCopyUtility.copy(is, os);
            // Flushes the buffered stream so every byte reaches bos before toByteArray reads it.
            os.flush();
            arr = bos.toByteArray();
        }
        catch (Exception e)
        {
            Loggeur.log(e);
            return;
        }

        String encodedImage = Base64.encode(arr);

        String originFile = "Icon";
        String userKey = "Icon";
        DocImage docImage = new DocImage(originFile, userKey, encodedImage);
        // Uses the same id as createIcoFromMatrix, so both methods target the prototype image id.
        docImage.setId(DocImage.PROTOTYPE_IMAGE_ID);

        GeneralInfo infos = _doc.getGenInfo();
        DocImagesList images = infos.getImages();
        images.addImageKeepingID(docImage);
    }

    /**
     * Renders only the matrix at position matIdx in the manager's iteration order, as a non-SVG
     * image under the prototype image id.
     */
    protected void createIcoFromMatrix(int matIdx)
    {
        createImageFromMatrices(matIdx, DocImage.PROTOTYPE_IMAGE_ID, "Icon", "Icon", false);
    }

    /**
     * Passing -1 selects every matrix model, and the result is rendered as SVG under the preview
     * id.
     */
    protected void createPreviewFromMatrices()
    {
        createImageFromMatrices(-1, DocImage.PROTOTYPE_PREVIEW_ID, "Preview", "TemplatePreview", true);
    }

    /**
     * Draws a risk-matrix shape for each selected model on a new temporary page, lets
     * TemplateUtils render the document into an image with the given id, name and key, and then
     * undoes the page and restores the previously current page.
     */
    protected void createImageFromMatrices(int matIdx, long id, String filename, String userKey, boolean svg)
    {
        {
            // Create a temporary page
            Iterator itMat = _doc.getLogicalManager().iterator(LogMatrixModel.TYPE);

            int i = 0;
            // Shapes are laid out two per row; i counts every model, whether or not it is drawn.
            int n = 2;

            // Kept so the user's page can be made current again once the temporary page is gone.
            Page oldPage = _doc.getCurrentPage();
            CmdArray tmpCmds = new CmdArray(_doc); // to undo later

            CmdPageNew cmdPageNew = new CmdPageNew(_doc, true);
            cmdPageNew.setDefaultType(10);
            // Runs the page creation immediately; adding it to tmpCmds lets one undo later remove
            // the page and everything placed on it.
            cmdPageNew.firstdo();
            Page tmpPage = cmdPageNew.getNewPage();
            tmpCmds.add(cmdPageNew);

            while (itMat.hasNext())
            {
                LogMatrixModel model = (LogMatrixModel) itMat.next();

                // A negative matIdx draws every model; otherwise only the model whose position
                // equals matIdx is drawn.
                if (matIdx < 0 || (matIdx == i))
                {
                    RiskMatrixToolCourbe matrix = new RiskMatrixToolCourbe();
                    // Position follows the model's index even when only one is drawn: for i = 3, x
                    // = 20 + 500 * 1 = 520 and y = 20 + 320 * 1 = 340.
                    matrix.setCoord(20 + 500 * (i % n), 20 + 320 * (i / n));
                    matrix.setWidth(500.0);
                    matrix.setHeight(320.0);
                    matrix.setParentDoc(_doc);
                    matrix.setParentPage(tmpPage);

                    CmdCreateLogicalUtil cmdCreateLogicalUtil = new CmdCreateLogicalUtil(_doc, matrix);
                    cmdCreateLogicalUtil.setCurrentPage(tmpPage);
                    cmdCreateLogicalUtil.firstdo();
                    tmpCmds.add(cmdCreateLogicalUtil);
                    CourbeControleur logCourbe = (CourbeControleur) cmdCreateLogicalUtil.getCreatedLog();

                    // Links the shape to the model by its position i in the iteration.
                    logCourbe.setProperty("$PROP_DEFAULT_MATRIX_INDEX", new CvtLong(i));
                    logCourbe.setProperty("Name", model.getUserUnderstandableName());
                    logCourbe.setProperty("dgene", new CvtBool(true));
                    logCourbe.setProperty("dtitle", new CvtBool(true));

                    matrix.updateRessources(null);
                }
                i++;
            }

            // Must run before the undo, while the temporary page and its shapes still exist.
            TemplateUtils.generateDocImage(_doc, id, filename, userKey, svg);
            // Undoes the commands recorded in tmpCmds, which include the temporary page creation
            // and each shape creation.
            tmpCmds.undo(); // delete temporary page
            _doc.setCurrentPage(oldPage);
        }
    }

    protected void createCartouche()
    {
        // Places the cartouche on whichever page is current and records the returned command in
        // _cmds.
        _cmds.add(TECartouche.createCartouche(_doc, _doc.getCurrentPage(), true));
    }

    protected void createAttributesTE()
    {
        Command cmd = TEAttributes.createBarrierCategoryAttr(_doc, true);
        _cmds.add(cmd);
    }

    /**
     * Adds three acceptability levels with consecutive ids following the manager's last id, each
     * through a command that runs now and is recorded in _cmds.
     */
    protected void createAcceptabilities()
    {
        DataManager mng = _doc.getLogicalManager();
        assert(mng != null);

        // For example, if the last id is 7, the levels get ids 8, 9 and 10, because each += 1 both
        // advances lastId and supplies the new value.
        long lastId = mng.getLastID(LogAcceptability.TYPE);

        {
            logOK = new LogAcceptability();
            logOK.setProperty("ID", new CvtLong(lastId += 1));
            logOK.setProperty("Name", "Acceptable");
            logOK.setProperty("Desc", "The risk is acceptable.");
            // Only this level has Objectif set to true; the other two set it to false.
            logOK.setProperty("Objectif", new CvtBool(true));
            logOK.setProperty("Color", new CvtColor(new Color(51, 204, 0)));

            CmdLogDataAdd addOK = new CmdLogDataAdd(_doc, mng, logOK);
            addOK.firstdo();
            _cmds.add(addOK);
        }

        {
            logALARP = new LogAcceptability();
            logALARP.setProperty("ID", new CvtLong(lastId += 1));
            logALARP.setProperty("Name", "Tolerable");
            logALARP.setProperty("Desc", "The risk is as low as reasonably practicable.");
            logALARP.setProperty("Objectif", new CvtBool(false));
            logALARP.setProperty("Color", new CvtColor(new Color(255, 204, 0)));

            CmdLogDataAdd addALARP = new CmdLogDataAdd(_doc, mng, logALARP);
            addALARP.firstdo();
            _cmds.add(addALARP);
        }

        {
            logKO = new LogAcceptability();
            logKO.setProperty("ID", new CvtLong(lastId += 1));
            logKO.setProperty("Name", "First priority");
            logKO.setProperty("Desc", "The risk is not acceptable.");
            logKO.setProperty("Objectif", new CvtBool(false));
            logKO.setProperty("Color", new CvtColor(new Color(204, 0, 0)));

            CmdLogDataAdd addKO = new CmdLogDataAdd(_doc, mng, logKO);
            addKO.firstdo();
            _cmds.add(addKO);
        }
    }

    /**
     * Builds an unregistered 5x5 model with shared frequency settings and an acceptability grid;
     * callers then set the name, icon, unit, description and risk key, and register the model.
     */
    protected LogMatrixModel initMatrice5x5()
    {
        DataManager mng = _doc.getLogicalManager();
        assert(mng != null);
        long lastId = mng.getLastID(LogMatrixModel.TYPE);
        LogMatrixModel logModel = new LogMatrixModel();
        logModel.setProperty("ID", new CvtLong(lastId += 1));
        logModel.setProperty("RiskModeSimplified", new CvtBool(true));

        logModel.setProperty("Desc", "Fatalities, irreversible injuries, people affected by LC1% and LC50%");
        logModel.setProperty("RiskNames", "Moderate,Serious,Major,Catastrophic,Disastrous");
        // Four frequency cut points split the rate axis into five bands, one for each of the five
        // frequency names.
        logModel.setProperty("RiskIntervals", "");
        logModel.setProperty("FrequenceUnit", RateUnit.YEAR_1);
        logModel.setProperty("FrequenceNames", "Remote,Extremely Unlikely,Very Unlikely,Unlikely,Likely");
        logModel.setProperty("FrequenceIntervals", "1E-5,1E-4,1E-3,1E-2");

        logModel.setRiskKey(new MatrixCoeff(logModel, 0L, "Injuries", "", MatrixCoeff.CoeffType.RISK_KEY));

        // 5x5 acceptability grid, row by row
        List<Logical> logs = new ArrayList<>();
        // The list holds 25 cells, 5 per row. Row r starts with r Acceptable cells, so the counts
        // are 0, 1, 2, 3 and 4 down the rows, while the First priority cells drop from 3 to 2, 1,
        // 0 and 0.
        logs.add(logALARP);
        logs.add(logALARP);
        logs.add(logKO);
        logs.add(logKO);
        logs.add(logKO);

        logs.add(logOK);
        logs.add(logALARP);
        logs.add(logALARP);
        logs.add(logKO);
        logs.add(logKO);

        logs.add(logOK);
        logs.add(logOK);
        logs.add(logALARP);
        logs.add(logALARP);
        logs.add(logKO);

        logs.add(logOK);
        logs.add(logOK);
        logs.add(logOK);
        logs.add(logALARP);
        logs.add(logALARP);

        logs.add(logOK);
        logs.add(logOK);
        logs.add(logOK);
        logs.add(logOK);
        logs.add(logALARP);

        // Wraps the 25 cells into one FormatLogicals and parents it to the model, so the grid is
        // stored as the model's MatrixAcceptability property.
        FormatLogicals fl = MatrixAcceptabilityUtils.createFormatLogical(logs);
        fl.setParent(logModel);

        logModel.setProperty("MatrixAcceptability", fl);

        return logModel;
    }

    /**
     * Adds the People matrix with a heart icon and an Injuries risk key, recording the add command
     * in _cmds.
     */
    protected void createMatricePeople()
    {
        DataManager mng = _doc.getLogicalManager();
        assert(mng != null);

        LogMatrixModel logModel = initMatrice5x5();
        logModel.setProperty("Name", "People");
        logModel.setProperty("MatIcon", MatrixIcon.HEART);
        logModel.setProperty("RiskUnit", "People");
        logModel.setProperty("Desc", "Fatalities, irreversible injuries, people affected by LC1% and LC50%");

        logModel.setRiskKey(new MatrixCoeff(logModel, 0L, "Injuries", "", MatrixCoeff.CoeffType.RISK_KEY));

        CmdLogDataAdd addModel = new CmdLogDataAdd(_doc, mng, logModel);
        addModel.firstdo();
        _cmds.add(addModel);
    }

    /**
     * Adds the Environment matrix, which replaces the shared description and risk key with ones
     * about pollution.
     */
    protected void createMatriceEnv()
    {
        DataManager mng = _doc.getLogicalManager();
        assert (mng != null);

        LogMatrixModel logModel = initMatrice5x5();
        logModel.setProperty("Name", "Environment");
        logModel.setProperty("MatIcon", MatrixIcon.WATERDROP);
        logModel.setProperty("RiskUnit", "Environment");
        logModel.setProperty("Desc", "Pollution");

        logModel.setRiskKey(new MatrixCoeff(logModel, 0L, "Pollution", "", MatrixCoeff.CoeffType.RISK_KEY));

        CmdLogDataAdd addModel = new CmdLogDataAdd(_doc, mng, logModel);
        addModel.firstdo();
        _cmds.add(addModel);
    }

    /**
     * Adds the Asset matrix, whose risk key is Damage, with a euro icon.
     */
    protected void createMatriceAsset()
    {
        DataManager mng = _doc.getLogicalManager();
        assert (mng != null);

        LogMatrixModel logModel = initMatrice5x5();
        logModel.setProperty("Name", "Asset");
        logModel.setProperty("MatIcon", MatrixIcon.EURO);
        logModel.setProperty("RiskUnit", "Asset");
        logModel.setProperty("Desc", "Replacement cost");

        logModel.setRiskKey(new MatrixCoeff(logModel, 0L, "Damage", "", MatrixCoeff.CoeffType.RISK_KEY));

        CmdLogDataAdd addModel = new CmdLogDataAdd(_doc, mng, logModel);
        addModel.firstdo();
        _cmds.add(addModel);
    }

    @Override
    public void undo()
    {
        // Reverses the recorded commands.
        _cmds.undo();
    }

    @Override
    public void redo()
    {
        _cmds.redo();
    }

    @Override
    public boolean isUndoable()
    {
        // Always true, because the recorded commands in _cmds provide the undo.
        return true;
    }
}
