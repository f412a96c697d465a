package Cvt;

import Util.Appl.Option.OptionsToolsInterface;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * A module program for the tests, with no window: made the running program by its constructor.
 */
public class TestAppl extends Appl {
    public TestAppl(Document doc) {
        _doc = doc;
        setAppl(this);
    }

    @Override
    public String getID() {
        return "Test";
    }

    @Override
    public OptionsToolsInterface getApplOptions() {
        return null;
    }

    @Override
    public OptionsToolsInterface getDocOptions() {
        return null;
    }

    @Override
    public OptionsToolsInterface getOptionsTools(int type) {
        return null;
    }

    @Override
    public Frame getFrame() {
        return null;
    }

    @Override
    public String getUserHomeDir() {
        return null;
    }

    @Override
    public String getLogPropertiesPath() {
        return null;
    }

    @Override
    public int getLanguage() {
        return 0;
    }

    @Override
    public void displayHelp(Component parent, String helpID, ActionEvent e) {
    }
}
