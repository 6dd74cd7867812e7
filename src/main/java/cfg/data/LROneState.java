/*
 * Builds LR(1) item-set states for a grammar held in CFGData, reusing State's transition building
 * while every item carries a lookahead (follow) set. createStateList seeds state 0 and lets
 * doTransitions walk each goto recursively. The createState override makes every goto state an
 * LROneState, or reuses an equal one already in the shared stateList. Closure merges lookaheads
 * into items with the same core, and hasConflict and getReductionRule decide by those lookaheads.
 */
package cfg.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LROneState extends State {

  public static List createStateList(CFGData data) {
    List              stateList = new ArrayList();
    Set                 items = new HashSet();

    // The seed set holds only the last rule of data; the constructor closes it before it is
    // listed, so state 0 sits at index 0.
    items.add(data.getRule(data.getNumberOfRules() - 1));
    State firstState = new LROneState(items, data, 0);
    stateList.add(firstState);
    firstState.doTransitions(data, stateList);

    return stateList;
  }

  protected static State createNewState(Set items,
                                        CFGData data,
                                        List stateList) {
    // The name is the current list size, which becomes the state's index if it is appended.
    // Closure has already run in the constructor, so the search compares closed item sets,
    // lookaheads included, since Rule.equals compares them.
    State state    = new LROneState(items, data, stateList.size());
    int   stateNum = stateList.indexOf(state);
    // An equal state found earlier is reused and the new one dropped, which stops recursion when
    // gotos loop back.
    if ( stateNum != -1 ) state = (State)stateList.get(stateNum);
    else                  {
      // The state is appended before its transitions are built so that a goto leading back to it
      // finds it.
      stateList.add(state);
      state.doTransitions(data, stateList);
    }
    return state;
  }

  @Override
  protected void doClosure(CFGData data) {
    Set                     terminals = data.getTerminals();
    Set                         rules;
    String                     newDot;
    Rule                        rule, creator;
    int                          count;
    Set                           set;
    Iterator                 iterator;

    System.out.println("Closing: " + _name);
    // Repeat until a full pass adds no item and merges no new follow symbol into an existing item,
    // so the items derived from a grown item take its new lookaheads on the next pass.
    do {
      count = sizeWithFollowSets();
      iterator  = new HashSet(_items).iterator();
      while ( iterator.hasNext() ) {
        creator = (Rule)iterator.next();
        newDot = creator.getDotElement();
        // These are the lookaheads for items created from this creator: FIRST of what follows the
        // dot symbol, or the creator's own follow set when nothing follows it.
        set = creator.getDotFollowSet(data.getFirstSets());
        // Completed items and items whose dot is on a terminal create nothing.
        if ( newDot == null || terminals.contains(newDot) ) continue;
        rules = data.getRulesWithLeft(newDot);
        Iterator secondIterator = rules.iterator();
        while ( secondIterator.hasNext() ) {
          rule = (Rule)secondIterator.next();
          // Each new item gets the creator's lookaheads; addItem then unions them into any item
          // with the same rule and dot instead of adding a second one.
          rule.setFollowSet(set);
          addItem(rule);
        }
      }
    } while ( count != sizeWithFollowSets() );
  }

  /**
   * The number of items plus the sizes of their follow sets; closure only ever grows both.
   */
  private int sizeWithFollowSets() {
    int      size     = _items.size();
    Iterator iterator = _items.iterator();
    while ( iterator.hasNext() ) size += ((Rule)iterator.next())._follow.size();
    return size;
  }

  protected void addItem(Rule item) {
    Iterator iterator = _items.iterator();
    Set      set;
    Rule     rule;
    while ( iterator.hasNext() ) {
      rule = (Rule)iterator.next();
      // Items are matched on left side, right side and dot only. getFollowSet returns a copy, so
      // the union must be written back with setFollowSet for the stored item to change.
      if ( rule.equalsIgnoringFollow(item) ) {
        set = rule.getFollowSet();
        set.addAll(item.getFollowSet());
        rule.setFollowSet(set);
        return;
      }
    }

    _items.add(item);
  }

  protected State createState(Set items, CFGData data, List stateList) {
    return LROneState.createNewState(items, data, stateList);
  }

  @Override
  public boolean hasConflict() {
    Set          reduceSet = new HashSet();
    Set           shiftSet = new HashSet();
    Iterator     iterator  = _items.iterator();
    Rule         rule;
    String       dot;

    while ( iterator.hasNext() ) {
      rule = (Rule)iterator.next();
      dot  = rule.getDotElement();
      // Completed items contribute their lookaheads as reduce symbols, and every other item
      // contributes its dot symbol, terminal or not.
      if ( dot  == null ) reduceSet.addAll(rule.getFollowSet());
      else                shiftSet.add(dot);
    }

    iterator = shiftSet.iterator();
    // Returns false once the shift symbols run out without one being a reduce lookahead. For
    // example, completed A -> x . with follow {b} beside B -> x . b gives true.
    do {
      if ( !iterator.hasNext() ) return false;
    } while ( !reduceSet.contains(iterator.next()) );

    return true;
  }

  @Override
  public Rule getReductionRule(String lookahead) {
    Iterator     iterator  = _items.iterator();
    Rule         rule;

    while ( iterator.hasNext() ) {
      rule = (Rule)iterator.next();
      // Only completed items can reduce, and with several matches the first in the set's iteration
      // order wins; a null lookahead matches only a completed item with an empty follow set.
      if ( rule.getDotElement() == null ) {
        if ( lookahead != null ) {
          if ( rule.getFollowSet().contains(lookahead) ) return rule;
        }
        else if ( rule.getFollowSet().size() == 0 )      return rule;
      }
    }

    return null;
  }

  protected LROneState(Set items, CFGData data, int name) {
    super(items, data, name);
  }
}
