/*
 * Holds one grammar production as a list of symbol strings, with a dot position and, for LR(1)
 * items, a set of lookahead symbols. The symbol "lambda" stands for an empty right side: the dot
 * never stops on it, and printing skips it or colours it. Rules are built from text, from another
 * rule, or from a JDOM PRODUCTION element, and toXML writes that same element shape back. equals
 * covers lookaheads while equalsIgnoringFollow and hashCode do not, so items that differ only in
 * lookahead share a hash.
 */
package cfg.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class Rule {
  // phrases in dtd
  protected static final String LEFTSIDE       = "LEFTSIDE";
  protected static final String RIGHTSIDE      = "RIGHTSIDE";
  protected static final String SYMBOL         = "SYMBOL";
  protected static final String TERM           = "Term";
  protected static final String PRODUCTION     = "PRODUCTION";
  protected static final String TERMINAL       = "terminal";
  protected static final String NON_TERMINAL   = "nonterminal";

  protected String _left;
  protected List   _right;
  /**
   * Index into _right of the symbol after the dot; it equals the size of _right once the item is
   * complete.
   */
  protected int    _dot;

  // specific to LR1
  protected Set    _follow;


  /**
   * The advanced item keeps its lookaheads, so a goto carries them into the next state.
   */
  public Rule ruleByAdvancingDot() {
    return new Rule(_left, _right, _dot + 1, _follow);
  }

  public String getLeft() {
    return _left;
  }

  public List getRight() {
    return _right;
  }

  /**
   * Returns null when the dot is at the end or on "lambda" in any letter case, so a lambda rule
   * counts as complete at dot 0.
   */
  public String getDotElement() {
    if ( _dot < _right.size() )  {
      String returnValue = (String)_right.get(_dot);
      return (returnValue.equalsIgnoreCase("lambda") ?
              null : returnValue);
    }
    return null;
  }

  public Set getDotFollowSet(FirstSets first) {
    // True only when at least one symbol follows the dot symbol; otherwise the item's own
    // lookaheads are returned.
    if ( _dot < _right.size()-1 ) {
      Set set = new HashSet(first.getFirstOfList(_right.subList(_dot+1,
                                                                _right.size())));
        // If the rest can derive empty, the lambda marker is replaced by this item's lookaheads;
        // for example, FIRST {c, lambda} with follow {$} gives {c, $}.
        if ( set.contains("lambda") ) {
          set.remove("lambda");
          set.addAll(_follow);
        }
        return set;
    }
    return getFollowSet();
  }

  public Set getFollowSet() {
    return new HashSet(_follow);
  }

  public void setFollowSet(Set set) {
    _follow = new HashSet(set);
  }

  public String rightToHTML(Set nonTerminals) {
    Iterator iterator = _right.iterator();
    String   returnVal  = "<html>";
    String   temp;
    while ( iterator.hasNext() ) {
      temp      = (String)iterator.next();
      // Nonterminals stay plain, lower-case "lambda" is red and other symbols are blue, each
      // followed by a space.
      if ( nonTerminals.contains(temp) ) {
        returnVal += CFGData.escapeHTML(temp)+' ';
      }
      else if ( temp.equals("lambda") ) {
        returnVal += "<font color=red>"+temp+"</font> ";
      }
      else {
        returnVal += "<font color=blue>"+CFGData.escapeHTML(temp)+"</font> ";
      }
    }
    returnVal += "</html>";

    return returnVal;
  }

  public String rightToString() {
    String     returnVal = "";
    Iterator     iterator  = _right.iterator();
    while ( iterator.hasNext() ) {
      returnVal += (String)iterator.next()+' ';
    }
    return returnVal;
  }

  public String getProductionString() {
    String returnVal = _left + " ->";

    for ( int loop=0; loop < _right.size(); loop++ ) {
      returnVal += ' ';
      // For A -> b C with dot 1 this yields "A -> b .C"; with dot 2 the dot is added after the
      // loop, giving "A -> b C.".
      if ( loop == _dot ) returnVal += '.';
      // Skipping lambda makes A -> lambda with dot 0 print "A -> .".
      if ( !_right.get(loop).equals("lambda")) returnVal += _right.get(loop);
    }
    if ( _dot >= _right.size() ) returnVal += '.';

    return returnVal;
  }

  public boolean equals(Object other) {
    if ( this == other ) return true;
    if ( other instanceof Rule ) {
      Rule temp = (Rule)other;
      return ( _left.equals(temp._left)     &&
               _right.equals(temp._right)   &&
               _dot == temp._dot            &&
               _follow.equals(temp._follow) );
    }
    return false;
  }

  public boolean equalsIgnoringFollow(Rule other) {
    return (_dot == other._dot &&
              _left.equals(other._left) &&
              _right.equals(other._right) );
  }

  public int hashCode() {
    // Leaving out the follow set keeps this consistent with equals, since equal rules share left
    // side, right side and dot.
    return (_left.hashCode() + _right.hashCode() + _dot);
  }

  public Element toXML(Set nonTerminals) {
    Element prod  = new Element(PRODUCTION);
    Element right = new Element(RIGHTSIDE);
    Element element;
    Iterator iterator;
    String   temp;

    iterator = _right.iterator();
    prod.addContent(
       new Element(LEFTSIDE).setText(_left) );
    prod.addContent(right);

    while ( iterator.hasNext() ) {
      temp    = (String)iterator.next();
      element = new Element(SYMBOL).setText(temp);
      right.addContent(element);
      // A symbol is tagged nonterminal only if it is in the given set, so everything else,
      // including lambda, is tagged terminal.
      if ( nonTerminals.contains(temp) ) {
        element.setAttribute(TERM, NON_TERMINAL);
      }
      else element.setAttribute(TERM, TERMINAL);
    }

    return prod;
  }

  public Rule(String left, String right) {
    // Trimming first keeps leading spaces from producing an empty first token: "  b  C " gives [b,
    // C], and an empty string gives [""], which the main constructor empties.
    this(left, Arrays.asList(right.trim().split("\\s+")));
  }

  public Rule(String left, List right) {
    this(left, right, 0);
  }

  public Rule(String left, List right, int dot) {
    this(left, right, dot, new HashSet());
  }

  public Rule(String left, List right, int dot, Set follow) {
    _left   = left;
    _right  = new ArrayList(right);
    // List.remove(Object) drops only the first empty string.
    _right.remove("");
    _dot    = dot;
    _follow = new HashSet(follow);
  }

  public Rule(Rule rule, int dot) {
    this(rule.getLeft(), rule.getRight(), dot);
  }

  public Rule(Rule rule) {
    this(rule.getLeft(), rule.getRight(), rule._dot, rule._follow);
  }

  /**
   * Reads back the shape toXML writes; the Term attribute is ignored, the dot stays 0 and the
   * lookaheads start empty.
   */
  public Rule(Element prod) {
    Iterator iterator = prod.getChild(RIGHTSIDE).getChildren(SYMBOL).iterator();
    Element  element;
    _left             = prod.getChildTextTrim(LEFTSIDE);
    _right            = new ArrayList();
    _follow           = new HashSet();

    while ( iterator.hasNext() ) {
      element = (Element)iterator.next();
      _right.add(element.getTextTrim());
    }
  }
}
