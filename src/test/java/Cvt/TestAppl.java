package Cvt;

/**
 * A module program for the tests, with no window: made the running program by its constructor.
 */
public class TestAppl extends Appl {
    public TestAppl(Document doc) {
        _doc = doc;
        // Replaces whatever program an earlier test made the running one.
        setAppl(this);
    }

    @Override
    public String getID() {
        return "Test";
    }

    @Override
    public Document createDocument() {
        return new TestDocument();
    }
}
