/*
 * Shows the current page of the application's document and turns mouse gestures into edits. A
 * press decides, from the palette tool and what lies under the mouse, whether to start a link,
 * create a tool, open properties or change the selection; drags then move the selected nodes or
 * stretch the link line, and the release records the move or the link as a command. Creations,
 * links and moves go through the application's execute, followed by revalidate and repaint.
 */
package Cvt;

import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CmdMoveGraph;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * The view of the current page of the document: the user creates the tool of the palette at a
 * click (a link by dragging from a node to another), selects, moves, opens the properties of a
 * tool by a double click. Only the areas that changed are repainted.
 */
public class View extends JPanel {
    private static final long serialVersionUID = 1L;

    private final Appl _appl;
    /** the class of the tool the palette creates, null to select */
    private Class<?> _toolClass;
    /**
     * Where the current press happened; null once the press was used up by creating a tool or
     * opening properties, so later drags do nothing.
     */
    private Point _pressed;
    /**
     * The mouse point of the previous drag step: each step moves by the distance since it.
     */
    private Point _last;
    /**
     * The node a link drag started from, null when no link is being drawn.
     */
    private ToolNode _linkSource;
    private boolean _moved;

    public View(Appl appl) {
        _appl = appl;
        setBackground(Color.WHITE);
        setFocusable(true);
        // Needed for Swing to ask getToolTipText at each mouse position.
        ToolTipManager.sharedInstance().registerComponent(this);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
                pressed(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                dragged(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                released(e);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    private Document getDoc() {
        return _appl.getDocument();
    }

    private Page getPage() {
        return getDoc() == null ? null : getDoc().getCurrentPage();
    }

    /**
     * @param toolClass the class of the tool to create at the next click, null to select
     */
    public void setToolClass(Class<?> toolClass) {
        _toolClass = toolClass;
    }

    public Class<?> getToolClass() {
        return _toolClass;
    }

    /**
     * Repaints the area of a tool that changed, across the width of the view and down from it: its
     * label and attribute values, written under it, may be wider than the tool.
     */
    public void addClipArea(Rectangle r) {
        Rectangle c = new Rectangle(r);
        c.grow(20, 20);
        // Example: r (100,50,40,30) grows to (80,30,80,70) and the repaint covers x 0, y 30, width
        // max(view width, 160) and height max(view height minus 30, 70).
        repaint(0, c.y, Math.max(getWidth(), c.x + c.width), Math.max(getHeight() - c.y, c.height));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getPage() != null) {
            getPage().draw((Graphics2D) g);
        }
        if (_linkSource != null && _last != null) {
            g.setColor(Color.GRAY);
            g.drawLine((int) _linkSource.getX(), (int) _linkSource.getY(), _last.x, _last.y);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Rectangle r = getPage() == null ? null : getPage().getBounds(false);
        // At least 800 by 600, else the page bounds plus a 100 pixel margin: bounds
        // (50,40,1000,300) give 1150 by 600.
        return r == null ? new Dimension(800, 600) : new Dimension(Math.max(800, r.x + r.width + 100), Math.max(600, r.y + r.height + 100));
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        ToolGraph tg = getPage() == null ? null : getPage().findAt(e.getPoint());
        if (tg == null) {
            return null;
        }
        String info = tg.getInfo((Graphics2D) getGraphics(), true);
        // The info is escaped before newlines become <br>, so its own text cannot turn into
        // markup; empty info shows no tooltip.
        return info == null || info.isEmpty() ? null : "<html>" + Util.Xml.XMLEscape.toXML(info).replace("\n", "<br>") + "</html>";
    }

    /**
     * Without add, clears the whole selection and selects tg; with add (shift), toggles tg alone.
     * A null tg without add just clears the selection.
     */
    private void select(ToolGraph tg, boolean add) {
        if (!add) {
            getPage().getTools().forEach(t -> t.setSelected(false));
        }
        if (tg != null) {
            tg.setSelected(!add || !tg.isSelected());
        }
        repaint();
        _appl.updateActions();
    }

    private void pressed(MouseEvent e) {
        Page page = getPage();
        if (page == null) {
            return;
        }
        ToolGraph hit = page.findAt(e.getPoint());
        _pressed = e.getPoint();
        _last = _pressed;
        _moved = false;
        // A link tool only remembers the node pressed, or null when the press is not on a node.
        if (_toolClass != null && ToolLink.class.isAssignableFrom(_toolClass)) {
            _linkSource = hit instanceof ToolNode ? (ToolNode) hit : null;
        } else if (_toolClass != null && hit == null) {
            createAt(e.getPoint());
            _pressed = null;
        } else if (_toolClass != null && hit instanceof ToolNode && ToolNode.class.isAssignableFrom(_toolClass) && Cvt.Graphic.NodeReport.class.isAssignableFrom(_toolClass)) {
            createAt(new Point(e.getX() + 60, e.getY() + 60), (ToolNode) hit);
            _pressed = null;
        } else if (e.getClickCount() == 2 && hit != null) {
            select(hit, false);
            hit.setProperties();
            _appl.updateActions();
            _pressed = null;
        } else {
            // A plain press on a tool already selected keeps the selection, so a group can be
            // dragged together.
            if (hit == null || !hit.isSelected() || e.isShiftDown()) {
                select(hit, e.isShiftDown());
            }
        }
    }

    private void dragged(MouseEvent e) {
        if (_pressed == null) {
            return;
        }
        if (_linkSource != null) {
            _last = e.getPoint();
            repaint();
            return;
        }
        // Only nodes are moved by the drag delta.
        int dx = e.getX() - _last.x, dy = e.getY() - _last.y;
        for (ToolGraph tg : getPage().getSelection()) {
            if (tg instanceof ToolNode) {
                tg.setCoord(tg.getX() + dx, tg.getY() + dy);
                _moved = true;
            }
        }
        _last = e.getPoint();
        repaint();
    }

    private void released(MouseEvent e) {
        if (_linkSource != null) {
            ToolGraph hit = getPage().findAt(e.getPoint());
            // The link is made only when released on a node and the mediator accepts this link
            // class between the two nodes.
            if (hit instanceof ToolNode && getDoc().getMediator().isLinkable(linkClass(), _linkSource, (ToolNode) hit)) {
                ToolLink link = (ToolLink) newTool(null);
                link.connect(_linkSource, (ToolNode) hit);
                execute(new CmdCreateGraph(getDoc(), getPage(), link));
            }
            _linkSource = null;
            repaint();
        } else if (_moved) {
            List<ToolGraph> sel = getPage().getSelection();
            // The nodes already moved during the drag; the command gets the whole offset from the
            // press to the release.
            execute(new CmdMoveGraph(getDoc(), sel, e.getX() - _pressed.x, e.getY() - _pressed.y, true));
        }
        _pressed = null;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends ToolLink> linkClass() {
        // Only reached while a link is drawn, which the pressed branch allows only for a ToolLink
        // subclass.
        return (Class<? extends ToolLink>) _toolClass;
    }

    /**
     * @param p where the tool is created, the place of the palette's tool, null for a link
     */
    private ToolGraph newTool(Point p) {
        try {
            // The tool class needs an accessible no-argument constructor; any reflection failure
            // becomes an IllegalStateException.
            ToolGraph tg = (ToolGraph) _toolClass.getDeclaredConstructor().newInstance();
            if (p != null) {
                tg.setCoord(p.x, p.y);
            }
            // create returns the tool to use, which may already have been added to a page by
            // create itself.
            return tg.create(getDoc());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void createAt(Point p) {
        ToolGraph tg = newTool(p);
        if (tg.getParentPage() != null) {
            // placed, and recorded for undo, by its own command
            _appl.updateActions();
            revalidate();
            repaint();
            return;
        }
        // Positioned again, since the returned tool need not be the instance positioned in
        // newTool.
        tg.setCoord(p.x, p.y);
        execute(new CmdCreateGraph(getDoc(), getPage(), tg));
    }

    private void createAt(Point p, ToolNode observed) {
        Cvt.Graphic.NodeReport report = (Cvt.Graphic.NodeReport) newTool(null);
        report.setObserved(observed.getSource());
        report.setCoord(p.x, p.y);
        execute(new CmdCreateGraph(getDoc(), getPage(), report));
    }

    private void execute(Cvt.Cmd.Command cmd) {
        _appl.execute(cmd);
        revalidate();
        repaint();
    }

    /**
     * @return the logical of the only tool selected, null when there is not exactly one
     */
    public Logical getSelectedLogical() {
        List<ToolGraph> sel = getPage() == null ? List.of() : getPage().getSelection();
        // Without a page the list is empty, hence null.
        return sel.size() == 1 ? sel.get(0).getLogical() : null;
    }
}
