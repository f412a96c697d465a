/*
 * Holds the paint settings for a rectangle, ellipse or triangle outline and applies them to a
 * Graphics2D. The settings are border colour, background fill, stroke style index, width, rounded
 * corners, shape kind and a fit-to-text flag. drawAndFill dispatches on the shape kind to the
 * specific draw methods, which all end in drawAndFillShape. The same fields are persisted two
 * ways: as attributes of a rect-style XML element through writeExternalXML/readExternalXML, and as
 * a comma-separated options string through getOptionsTxt/readFromOptionsTxt. clone, copy and
 * equals each handle every field declared here on top of what the superclass handles.
 */
package Cvt.Util.Draw;

import Cvt.Import.XMLHelperReader;

import Util.IO.IndentWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.xml.sax.SAXParseException;

public class ShapePaintConfiguration extends SimpleLinePaintConfiguration
{
	// Store the different elements of configuration of the rectangle
	// backgroundColor: the color of the background of the rectangle if null, then rectangle is empty
	// color: the color of the rectangle border if null then rectangle has not border
	// fitToText: true if the rectangle must resize to the size of the  texte
	protected Color			_backgroundColor	= null;
	/**
	 * getShape and drawAndFill consult this only when the shape is RECTANGLE, choosing
	 * RoundRectangle2D over Rectangle2D; ellipses and triangles ignore it.
	 */
	protected boolean		_roundedRect;
	/** type of shape to be drawn */
	protected ShapeEnum			_shape				= ShapeEnum.RECTANGLE;
	/**
	 * No drawing method in this class reads this flag; it is only stored, copied, compared and
	 * serialized here.
	 */
	protected boolean		_fitToText			= false;
	
	/**
	 * The constant names are written verbatim into the XML shape attribute and read back by name,
	 * so they act as a stored format.
	 */
	public enum ShapeEnum
	{
		RECTANGLE,
		ELIPSE,
		POLYGONE;
	}
	
	/**
	 * Shared instance: black border, no background, stroke style 0, width 1, rounded rectangle.
	 * The setters mutate in place, so callers that need a variant should clone() it first.
	 */
	public static final ShapePaintConfiguration DEFAULT_SHAPE_CONFIGURATION   = new ShapePaintConfiguration( Color.BLACK, 0, 1, true );
	
	/**
	 * Element name written by writeExternalXML; it is also the prefix of the serialized form.
	 */
	public static final String ID_XML  = "rect-style";
	
	public ShapePaintConfiguration()
	{
	}
	
	/**
	 * Leaves the background null, so nothing is filled, and forces RECTANGLE; _fitToText keeps its
	 * default false.
	 */
	public ShapePaintConfiguration( final Color borderColor, final int strokeStyle, final int width, boolean roundedRect )
	{
		setDatas( borderColor, null, strokeStyle, width , roundedRect, ShapeEnum.RECTANGLE);
	}
	
	public ShapePaintConfiguration( final Color borderColor, final Color backgroundColor, final int strokeStyle, final int width, final boolean roundedRect, final ShapeEnum shape)
	{
		setDatas( borderColor, backgroundColor, strokeStyle, width, roundedRect, shape); 
	}
	
	/**
	 * Overwrites every field declared here except _fitToText.
	 */
	public void setDatas( final Color borderColor, final Color backgroundColor, final int strokeStyle, final int width, boolean roundedRect, final ShapeEnum shape)
	{
		_color           	= borderColor;
		_backgroundColor 	= backgroundColor;
		_strokeStyleIdx  	= strokeStyle;
		_width          	= width;
		_roundedRect        = roundedRect;
		_shape				= shape;		
	}

	public Color getBorderColor()
	{
		return getColor();
	}

	/**
	 * The border colour is the inherited _color field, so this setter and getColor/getBorderColor
	 * share the same state.
	 */
	public final ShapePaintConfiguration setBorderColor( final Color borderColor )
	{
		_color = borderColor;
		return (this);
	}

	public Color getBackgroundColor() 
	{
		return (_backgroundColor);
	}

	public boolean getRoundedRect()
	{
		return _roundedRect;
	}
	
	public void setRoundedRect( final boolean roundRect )
	{
		_roundedRect = roundRect;
	}

	public final ShapePaintConfiguration setBackgroundColor( final Color color )
	{
		_backgroundColor = color;
		return( this );
	}
	
	/** @return shape mode as {@link ShapeEnum} */
	public ShapeEnum getShape() {
		return _shape;
	}

	/**
	 * Sets shape to be drawn
	 * @param shape shape as {@link ShapeEnum}
	 */
	public ShapePaintConfiguration setShape(ShapeEnum shape) {
		_shape = shape;
		return (this);
	}
	
	/** @return true if size of the shape must be resized to fit text size else false */
	public boolean isFitToText() {
		return _fitToText;
	}

	public ShapePaintConfiguration setFitToText(boolean fitToText) {
		_fitToText = fitToText;
		return (this);
	}

	/**
	 * Builds the outline inside the box (x, y, w, h); arc is used only for rounded rectangles.
	 * Returns null when _shape is null.
	 */
	public Shape getShape(double x, double y, double w, double h, double arc) {
		if (_shape==ShapeEnum.RECTANGLE) {
			if (getRoundedRect()) {
				return new RoundRectangle2D.Double( x, y, w, h, arc, arc );
			}	
			return new Rectangle2D.Double( x, y, w, h );
		} else {
			if (_shape==ShapeEnum.ELIPSE) {
				return new  Ellipse2D.Double(x,y,w,h);
			} else {
				if (_shape==ShapeEnum.POLYGONE) {
					// Triangle with its apex at the top centre and its base along the bottom edge;
					// coordinates are truncated to int. For x=0, y=0, w=10, h=20 the points are
					// (0,20), (5,0) and (10,20).
					int [] xs = {(int) x,(int) (x+w/2) , (int) (x+w)};
					int [] ys = {(int) (y+h),(int) y, (int) (y+h)};
					return new Polygon( xs,ys, xs.length);
				}
			}
		}
		return(null);
	}
	
	
	@Override
	protected void configure( final Graphics2D g )
	{
		// Graphics2D.setBackground only affects clearRect, not fill; the fill colour is set
		// separately in drawAndFillShape.
		super.configure( g );		
		g.setBackground( _backgroundColor );
	}
	
    /**
     * Uses a default corner arc of 10, which matters only when rounded corners are enabled.
     */
    public void drawAndFillRectangle( final Graphics2D g2d, final double x, final double y, final double w, final double h, final boolean fill )
    {
    	drawAndFillRectangle ( g2d, x, y, w, h, 10, fill );        
    }

    /**
     * Chooses rounded or plain by _roundedRect alone, whatever _shape is, so a direct call always
     * draws a rectangle.
     */
    public void drawAndFillRectangle( final Graphics2D g2d, final double x, final double y, final double w, final double h, final double arc, final boolean fill )
    {
        Shape kad = null;
        if( getRoundedRect() )
        {
            kad = new RoundRectangle2D.Double( x, y, w, h, arc, arc );
        }
        else
        {
            kad = new Rectangle2D.Double( x, y, w, h );
        }
        drawAndFillShape( g2d, kad, fill );
    }
	/**
     * Different methods to draw different geometric forms
	 * according to the geometrical information and the configuration of paint 
     * 
     */
	public void drawAndFillPolygon( final Graphics2D g2d, final int [] x,final int [] y, final boolean fill )
	{
		Polygon p = new Polygon(x,y,x.length);
		drawAndFillShape (g2d,p, fill);
	}
	
	public void drawAndFillEllipse( final Graphics2D g2d, final double x, final double y, final double w, final double h, final boolean fill )
	{
		Shape kad = new Ellipse2D.Double( x, y, w, h );
		drawAndFillShape (g2d,kad, fill);
	}
	
	public void drawAndFill( final Graphics2D g2d, final double x, final double y, final double w, final double h, final boolean fill )
	{
		if (_shape==ShapeEnum.RECTANGLE) {
			drawAndFillRectangle ( g2d, x, y, w, h, fill );
		} else {
			if (_shape==ShapeEnum.ELIPSE) {
				drawAndFillEllipse (g2d,x,y,w,h, fill);
			}else {
				if (_shape==ShapeEnum.POLYGONE) {
					// Same triangle vertices as getShape computes; the two must stay in step for
					// drawn and returned shapes to match.
					int[]x1 ={(int)x, (int)(x+w/2),(int)(x+w)};
					int[]y1 = {(int)(y+h), (int)y, (int) (y+h)};
					drawAndFillPolygon (g2d, x1 ,y1, fill);
				}
			}
		}
		
	}

	/**
	 * Different methods to draw different geometric forms
	 * according to the geometrical information and the configuration of paint 
	 * 
	 */
	public void drawAndFillShape( final Graphics2D g2d, final Shape kad, final boolean fill )
	{
		// Saved so the caller's colour and stroke are restored after drawing, whichever branches
		// ran.
		final Color oldColor = g2d.getColor();
		final Stroke oldStroke = g2d.getStroke();
		
		// first fill the shape to then draw the border
		if( fill && getBackgroundColor() != null )
		{
			// set the color to fill the shape
			g2d.setColor( getBackgroundColor() );
			// first paint the shape in the background color
			g2d.fill( kad );
		}
		
		// if any line color in order to draw the border of the shape
		if( getBorderColor() != null )
		{
			g2d.setColor( getBorderColor() );
			g2d.setStroke( getStroke() );
			g2d.draw( kad );
		}
		
		g2d.setColor( oldColor );
		g2d.setStroke( oldStroke );
	}
	
	@Override
	public ShapePaintConfiguration clone()
	{
		// The full constructor has no fitToText parameter, so it is set afterwards on the new
		// instance.
		return( new ShapePaintConfiguration( _color, _backgroundColor, 
		        _strokeStyleIdx, _width, _roundedRect, _shape ).setFitToText(_fitToText) );
	}
	
    /**
     * Copies the fields declared here after super.copy has handled the inherited ones.
     */
    public void copy( final ShapePaintConfiguration src )
    {
        super.copy( src );
        _backgroundColor = src._backgroundColor;
        _roundedRect = src._roundedRect;
        _shape = src._shape;
        _fitToText = src._fitToText;
    }
	
	@Override
    public boolean equals( final Object o )
	{
		if (this == o)
            return true;
        if (!(o instanceof ShapePaintConfiguration))
            return false;
        if (!super.equals(o))
            return false;
        
        final ShapePaintConfiguration that = (ShapePaintConfiguration)o;
        if (_roundedRect != that._roundedRect)
            return false;
        
        if (!Objects.equals(_backgroundColor, that._backgroundColor))
        {
            return false;
        }
        if (_shape != that._shape)
            return false;
        if (_fitToText != that._fitToText)
            return false;
        return true;
	}
	
	@Override
	public void writeExternalXML( final IndentWriter out, final int id ) throws IOException
	{
		// writeExternalXMLDefault ends inside an open attribute value, and the closing quote comes
		// from "\"/>". Any override of that method must leave the last value open in the same way.
		out.write( "<" );
		out.write( ID_XML );
		out.write( " " );
		writeExternalXMLDefault( out, id );
        out.write( "\"/>" );
	}
	
	protected void writeExternalXMLDefault( final IndentWriter out, final int id ) throws IOException
	{
		// Colours are written as packed ARGB ints from getRGB, and a null colour omits its
		// attribute entirely. A null shape is written as RECTANGLE.
		out.write( "id=\"" );
		out.write( String.valueOf( id ) );
		out.write( "\" style=\"" );
		out.write( String.valueOf( _strokeStyleIdx ) );

		if( _color != null )
		{
			out.write( "\" border-color=\"" );
			out.write( String.valueOf( _color.getRGB() ) );
		}
		if( _backgroundColor != null )
		{
			out.write( "\" background-color=\"" );
			out.write( String.valueOf( _backgroundColor.getRGB() ) );
		}
		out.write( "\" size=\"" );
		out.write( String.valueOf( _width ) );
		out.write( "\" rounded=\"" );
		out.write( String.valueOf( _roundedRect ) );
		out.write( "\" fit=\"" );
		out.write( String.valueOf( _fitToText ) );	

		out.write( "\" shape=\"" );
		if (_shape!=null) {
			out.write( _shape.name());
		}
		else {
			out.write( ShapeEnum.RECTANGLE.name());
		}
	}
	

	@Override
	public void readExternalXML( final Map attribMap, final XMLHelperReader helper ) throws NumberFormatException, SAXParseException
	{
	    // style, size and rounded are required. When border-color or background-color is absent,
	    // the field keeps its previous value instead of becoming null. Colours are rebuilt with
	    // alpha enabled so the ARGB written by getRGB round-trips.
	    _strokeStyleIdx = helper.getIntAttribut( attribMap, "style" ).intValue();
	    if( null != attribMap.get( "border-color" ) )
	    {
	        _color = new Color( helper.getIntAttribut( attribMap, "border-color" ).intValue(), true );
	    }
	    if( null != attribMap.get( "background-color" ) )
	    {
	        _backgroundColor = new Color( helper.getIntAttribut( attribMap, "background-color" ).intValue(), true );   
	    }
	    _width          = helper.getIntAttribut( attribMap, "size" ).intValue();
	    _roundedRect        = helper.getBoolAttribut( attribMap, "rounded" ).booleanValue();
		// A missing fit attribute keeps the current value, but a missing shape attribute resets to
		// RECTANGLE.
		if (null!=attribMap.get( "fit" )) {
		    _fitToText        = helper.getBoolAttribut( attribMap, "fit" ).booleanValue();			
		}
		if (null!=attribMap.get( "shape" )) {
			this._shape=(ShapeEnum) helper.getEnumAttribut( attribMap, "shape",ShapeEnum.class );
		}
		else {
			_shape = ShapeEnum.RECTANGLE;
			
		}
		
	    
	}

	@Override
	public String getOptionsTxt()
	{
		// Token order is background, border, rounded, style index, width, fit; the shape is not
		// included. For DEFAULT_SHAPE_CONFIGURATION this yields "null,-16777216,true,0,1,false".
		final StringBuffer out = new StringBuffer();
		if( _backgroundColor == null )
		    out.append( "null" );
		else
		    out.append( String.valueOf( _backgroundColor.getRGB() ) );
		out.append( "," );
		if( _color == null )
		    out.append( "null" );
		else
		    out.append( String.valueOf( _color.getRGB() ) );
		out.append( "," );
		out.append( String.valueOf( _roundedRect ) );
		out.append( "," );
		out.append( String.valueOf( _strokeStyleIdx ) );
		out.append( "," );
		out.append( String.valueOf( _width ) );
		out.append( "," );
		out.append( String.valueOf( _fitToText ) );
		return( out.toString() );
	}
	

    @Override
	public void readFromOptionsTxt( final String txt )
	{
		// Any parse failure or missing token is swallowed, so fields assigned before the failing
		// token are updated and the rest stay unchanged.
		final StringTokenizer st = new StringTokenizer( txt, "," );
		try
		{
		    readFromOptionsTxtDefault( st );
		}
		catch( final Exception e )
		{
		    ;
		}
	}

	/**
	 * Permet de remplir les donnees depuis un texte a l'aide de <CODE>StringTokenizer</CODE>.
	 * C'est une methode appeller pour la surcharge.
	 * 
	 * @param st Tokenizer sur le texte des options.
	 */
	protected void readFromOptionsTxtDefault( final StringTokenizer st )throws Exception
	{
		// Tokens must be read in exactly the order getOptionsTxt writes them.
		_backgroundColor  = readColor( st.nextToken() );
		_color            = readColor( st.nextToken() );
		_roundedRect      = Boolean.parseBoolean( st.nextToken() );
		_strokeStyleIdx   = Integer.parseInt( st.nextToken() );
		_width            = Integer.parseInt( st.nextToken() );
		_fitToText        = Boolean.parseBoolean( st.nextToken() );
	}
	
	@Override
	public String toString()
	{
		// Reports only the border colour and width, with no separator between the two parts.
		final StringBuffer sb = new StringBuffer();
		if( _color != null )
		{
		    sb.append( "border-color :" );
		    sb.append( _color.toString() );
		}
		
		sb.append("width :"); 
		sb.append( String.valueOf(_width) );
		return( sb.toString() );

	}

	/**
	 * When the requested text colour equals the background (alpha included), black or white is
	 * returned instead, by the sum of the RGB channels. A background of (100,60,20) sums to 180
	 * and gives black; (40,40,40) sums to 120 and gives white. Otherwise, or with no background,
	 * the requested colour is returned unchanged, null included.
	 */
	public Color getPossibleTextColor( final Color expectedColor )
	{
	    Color possibleColor = null;
	    if( _backgroundColor != null && _backgroundColor.equals( expectedColor ))
        {
            
	        // the text would not be visible on the background: pick black or white
            if( ( _backgroundColor.getRed() + _backgroundColor.getGreen() + _backgroundColor.getBlue()) > 150 )
	        {
	            possibleColor = Color.BLACK;
	        }
	        else
	        {
	            possibleColor = Color.WHITE;
	        }
        }
	    else
	        possibleColor = expectedColor;
	    
	    return( possibleColor );
	}
}
