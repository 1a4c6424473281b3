package de.syverex.javatest.hitscript.http;

import java.util.ArrayList;

/**
 * A form field built from an HtmlElement, with one or more values. Radio, checkbox, select and
 * submit fields collect extra values through addValue.
 */
public class FormElement {

  /** Konstanten für Typen von FormElementen.<br> */
  public final static int INPUT_TEXT     = 0;
  public final static int INPUT_PASSWORD = 1;
  public final static int INPUT_HIDDEN   = 2;
  public final static int INPUT_RADIO    = 3;
  public final static int INPUT_CHECKBOX = 4;
  public final static int INPUT_FILE     = 5;
  public final static int SELECT_OPTION  = 8;
  public final static int TEXTAREA       = 9;
  public final static int BUTTON_SUBMIT  = 10;
  public final static int BUTTON_RESET   = 11;
  public final static int BUTTON_IMAGE   = 12;

  /** Wird in <code>objThisValues</code> verwendet.<br> */
  private class Value {
    public String  strThisValue   = null;
    /** Ob der Wert angehakt bzw. ausgewählt ist; wird in
     * <code>getValue()</code> ausgewertet.
     */
    public boolean boolThisChecked = false;
    /** Ob der Wert aus einem value-Attribut stammt (dann kein Text anhängen). */
    public boolean boolThisExplicit = false;

    public Value( String strValue, boolean boolChecked ) {
      strThisValue   = strValue;
      boolThisChecked = boolChecked;
    }  // Ende Konstruktor

    public String toString() {
      return(
        "Value[\""+strThisValue+"\"; "+
        "checked="+ ( boolThisChecked ? "yes" : "no" )+"]" );
    }  // Ende toString
  } // EoC Value

  /** Entspricht einer der Typ-Konstanten (z.B. <code>INPUT_TEXT</code>)
   * und zeigt entsprechend an, von welchem Typ das Element ist.
   */
  private int       intThisType = -1;
  /** Kann <code>null</code> sein!<br> */
  private String    strThisName = null;
  /** Dies ist eine Liste mit Values (mehrere z.B. bei Select, Radio und
   * Checkbox).
   */
  private ArrayList objThisValues = null;

  /** Konstruktor... Privat, damit man damit keinen Quark macht.
   */
  private FormElement( int intType, String strName,
                       String strValue, boolean boolChecked ) {
    intThisType = intType;
    strThisName = strName;

    objThisValues = new ArrayList();
    addValue( strValue, boolChecked );
  }  // Ende Konstruktor

  /** Erzeugt ein neues Form-Element. Diese Methode testet das
   * Übergebene scharf, wirft also eine Exception, sofern kein passendes
   * Formular-Element übergeben wurde.
   * @param  elementInput  Muß ein Formular-Element sein.
   * @return   Das neue Element.
   */
  public static FormElement from( HtmlElement elementInput ) {
    if( elementInput == null ) throw new IllegalArgumentException( "Null element?" );
    if( elementInput.isEndTag() ) {
      throw new IllegalArgumentException( "End tags not allowed." );
    }

    String strFEName  = elementInput.getAttrName();
    String strFEValue = elementInput.getAttrValue( true );

    // INPUT_TEXT
    if( elementInput.isTextInput() ) {
      return( new FormElement( INPUT_TEXT, strFEName, strFEValue, false ) );
    }

    // INPUT_PASSWORD
    if( elementInput.isPasswordInput() ) {
      // Password fields always start with an empty value, whatever value the markup supplies.
      return( new FormElement( INPUT_PASSWORD, strFEName, "", false ) );
    }

    // INPUT_HIDDEN
    if( elementInput.isHiddenInput() ) {
      return( new FormElement( INPUT_HIDDEN, strFEName, strFEValue, false ) );
    }

    // INPUT_RADIO
    if( elementInput.isRadioInput() ) {
      String strChecked = elementInput.getAttribute( "checked" );
        // Compares case-insensitively here. addValue compares without lowercasing, so for
        // additional radio and checkbox values "CHECKED" does not count as checked.
        if( strChecked != null ) strChecked = strChecked.toLowerCase();
      return( new FormElement( INPUT_RADIO, strFEName, strFEValue,
        "checked".equals( strChecked ) ) );
    }

    // INPUT_CHECKBOX
    if( elementInput.isCheckboxInput() ) {
        String strChecked = elementInput.getAttribute( "checked" );
        if( strChecked != null ) strChecked = strChecked.toLowerCase();
        return( new FormElement( INPUT_CHECKBOX, strFEName, strFEValue,
          "checked".equals( strChecked ) ) );
    }

    // INPUT_FILE
    if( elementInput.isFileInput() ) {
      // These types start with a single null value, so getValue returns a list that holds null,
      // not null itself.
      return( new FormElement( INPUT_FILE, strFEName, null, false ) );
    }

    // BUTTON_SUBMIT
    if( elementInput.isSubmitInput() ) {
      return( new FormElement( BUTTON_SUBMIT, strFEName, strFEValue, false ) );
    }

    // BUTTON_RESET
    if( elementInput.isResetInput() ) {
      return( new FormElement( BUTTON_RESET, strFEName, null, false ) );
    }

    // BUTTON_IMAGE
    if( elementInput.isImageInput() ) {
      // Image buttons get neither a name nor a value.
      return( new FormElement( BUTTON_IMAGE, null, null, false ) );
    }

    // BUTTON_SUBMIT
    if( elementInput.isSubmitButton() ) {
      return( new FormElement( BUTTON_SUBMIT, strFEName, strFEValue, false ) );
    }

    // BUTTON_RESET
    if( elementInput.isResetButton() ) {
      return( new FormElement( BUTTON_RESET, strFEName, null, false ) );
    }

    // SELECT_OPTION
    if( elementInput.isSelectList() ) {
      FormElement feRetSelect = new FormElement( SELECT_OPTION, strFEName, null, false );
      // Select beginnt ohne Werte; diese kommen über die Options hinzu.
      feRetSelect.objThisValues.clear();
      return feRetSelect;
    }

    // SELECT_OPTION
    if( elementInput.isSelectOption() ) {
      throw new IllegalArgumentException( "<option> not allowed." );
    }

    // TEXTAREA
    if( elementInput.isTextarea() ) {
      return( new FormElement( TEXTAREA, strFEName, null, false ) );
    }

    // Nix Bekanntes gefunden...
    throw new IllegalArgumentException(
      "Wrong element? [" + elementInput.toStringExtended() + "]" );
  }  // Ende FormElement( HtmlElement )

  private void addValue( String strValue, boolean boolChecked ) {
    objThisValues.add( new Value( strValue, boolChecked ) );
  }  // Ende addValue

  /** Fügt einen neuen Wert zu diesem Element hinzu.<br>
   * Wirft einen Fehler, sofern der Aufruf nicht zum Element paßt. Beispielsweise
   * darf man einen Radiobutton-Wert nur zu einem Radiobutton hinzufügen.
   * @param  elementInput  Muß ein passendes Element sein.
   */
  public void addValue( HtmlElement elementInput ) {
    if( elementInput == null ) throw new IllegalArgumentException( "Null element?" );
    if( elementInput.isEndTag() ) {
      throw new IllegalArgumentException( "End tags not allowed." );
    }

    switch( intThisType ) {
      case INPUT_TEXT:
      case INPUT_PASSWORD:
      case INPUT_HIDDEN:
      case BUTTON_RESET:
        // Input types not listed here, such as file and image, fall into default and silently
        // ignore extra values.
        throw new IllegalArgumentException( "May not add value!" );
      case INPUT_RADIO:
        if( elementInput.isRadioInput() ) {
          addValue( elementInput.getAttrValue( true ),
            "checked".equals( elementInput.getAttribute( "checked" ) ) );
        } else {
          throw new IllegalArgumentException( "Radio may only add another Radio value!" );
        }
        break;
      case INPUT_CHECKBOX:
        if( elementInput.isCheckboxInput() ) {
          addValue( elementInput.getAttrValue( true ),
            "checked".equals( elementInput.getAttribute( "checked" ) ) );
        } else {
          throw new IllegalArgumentException( "Checkbox may only add another Checkbox value!" );
        }
        break;
      case SELECT_OPTION: {
        String strValue = elementInput.getAttrValue( true );
        if( elementInput.isSelectOption() ) {
          addValue( strValue,
            "selected".equals( elementInput.getAttribute( "selected" ) ) );
          ((Value)objThisValues.get( objThisValues.size()-1 )).boolThisExplicit = ( elementInput.getAttrValue( false ) != null );
        } else if( elementInput.isCDATA() ) {
          // Text an die zuletzt hinzugefügte Option anhängen
          Value value = null;
          if( objThisValues.size()>0 ) value = (Value)objThisValues.get( objThisValues.size()-1 );
          // Text that comes before any option is dropped without an error.
          if( value == null || value.boolThisExplicit ) break;
          value.strThisValue = ( value.strThisValue == null ? "" : value.strThisValue ) + elementInput.getData();
        } else if( elementInput.isSelectList() ) {
          throw new IllegalArgumentException( "Select does not have a value! You have to add Option or CDATA elements." );
        } else {
          throw new IllegalArgumentException( "Option may only add another Option value!" );
        }
        break;
      }
      case TEXTAREA:
        if( elementInput.isCDATA() ) {
          // Usually not empty, because the constructor already added a null value; that null is
          // treated as "" when text is appended.
          if( objThisValues.size() == 0 ) addValue( elementInput.getData(), false );
          else {
            Value value = (Value)objThisValues.get( 0 );
            value.strThisValue = ( value.strThisValue == null ? "" : value.strThisValue ) + elementInput.getData();
          }
        } else {
          throw new IllegalArgumentException( "Textarea may only add CDATA blocks!" );
        }
        break;
      case BUTTON_SUBMIT:
        if( elementInput.isSubmitButton() || elementInput.isSubmitInput() ) {
          addValue( elementInput.getAttrValue( true ), false );
        } else {
          throw new IllegalArgumentException( "Button may only add another Button value!" );
        }
        break;
      default:
        break;
    }

  }  // Ende addValue

  /** Dieser darf ggf. <code>null</code> liefern.
   */
  public String getName() {
    return strThisName;
  }  // Ende getName

  /** Dieser darf ggf. <code>null</code> liefern.<br>
   * Bei mehreren Werten werden die angehakten geliefert, sonst der erste.
   */
  public ArrayList getValue() {
    // Returns null only for an empty select. All other types always have at least one value.
    if( objThisValues.size() == 0 ) return null;
    ArrayList objOut = new ArrayList();
    String strFirst = ((Value)objThisValues.get( 0 )).strThisValue;

    // With a single value, the checked flag is ignored and the value is always returned.
    if( objThisValues.size() == 1 ) {
      objOut.add( strFirst );
      return objOut;
    }

    // Bei Bedarf checken.
    Value value;
    for( int i=0; i<objThisValues.size(); i++ ) {
      value = (Value)objThisValues.get( i );
      if( value.boolThisChecked ) objOut.add( value.strThisValue );
    } // Next( Suche )
    // If nothing is checked, the first value is used as the fallback.
    if( objOut.size() == 0 ) objOut.add( ((Value)objThisValues.get( 0 )).strThisValue );
    return objOut;
  } // Ende getValue

  /** Prüft, ob dieses Element ein Button ist.
   */
  public boolean isButton() {
    switch( intThisType ) {
      case BUTTON_SUBMIT:
      case BUTTON_RESET:
      case BUTTON_IMAGE:
        return( true );
      default:
        return( false );
    }  // switch( type )
  }  // Ende isButton

  /**
   * Liefert Typ, Name und Werte als Text.
   */
  public String toString() {
    StringBuffer sbufOut = new StringBuffer();
    sbufOut.append( "FormElement[" )
    .append( "type="   ).append( getType( intThisType ) ).append( ": " )
    .append( "name="   ).append( strThisName            ).append( "; " )
    .append( objThisValues.size() ).append( " value" ).append( objThisValues.size() == 1 ? "" : "s" )
    .append( objThisValues.size() == 0 ? "" : ": " )
    ;

    for( int i=0; i<objThisValues.size(); i++ ) {
      if( i>0 ) sbufOut.append( "," );
      sbufOut.append( objThisValues.get( i ) );
    } // Next( Values also )

    sbufOut.append( "]" );
    return sbufOut.toString();
  }  // Ende toString

  /** Übersetzt einen Typ in eine Repräsentation.<br> */
  public static String getType( int intType ) {
    switch( intType ) {
      case INPUT_TEXT:     return "INPUT_TEXT";
      case INPUT_PASSWORD: return "INPUT_PASSWORD";
      case INPUT_HIDDEN:   return "INPUT_HIDDEN";
      case INPUT_RADIO:    return "INPUT_RADIO";
      case INPUT_CHECKBOX: return "INPUT_CHECKBOX";
      case INPUT_FILE:     return "INPUT_FILE";
      case SELECT_OPTION:  return "SELECT_OPTION";
      case TEXTAREA:       return "TEXTAREA";
      case BUTTON_SUBMIT:  return "BUTTON_SUBMIT";
      case BUTTON_RESET:   return "BUTTON_RESET";
      case BUTTON_IMAGE:   return "BUTTON_IMAGE";
    } // switch( Typ-Umwandlung )
    // Unknown type codes, such as 6 and 7, which are not defined, give "?!?".
    return( "?!?" );
  }  // Ende getType

  /** Übersetzt einen eigenen Typ in eine Repräsentation.<br> */
  public String getType( ) {
    return( getType( intThisType ) );
  }  // Ende getType
}  // EoC FormElement
