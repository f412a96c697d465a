package Cvt.Logical;

/**
 * A link from a logical to another (an arc of a Petri net...).
 */
public abstract class LogLink extends Logical {
    protected Logical _src;
    protected Logical _dest;

    public Logical getSrc() {
        return _src;
    }

    public Logical getDest() {
        return _dest;
    }

    public void setEnds(Logical src, Logical dest) {
        _src = src;
        _dest = dest;
    }

    @Override
    public void copy(Logical src) {
        super.copy(src);
        if (src instanceof LogLink) {
            // The ends are taken only from another link; copying from any other logical keeps this
            // link's own ends.
            setEnds(((LogLink) src)._src, ((LogLink) src)._dest);
        }
    }
}
