/*
 * Builds LR(0) item-set states and runs a shift-reduce parse over them. Each constructor closes
 * its item set. doTransitions then groups items by the symbol after the dot, advances the dot and
 * gets each goto state through createState, which subclasses override. The automaton thus grows
 * depth-first into one shared list in which each state's name is its index. acceptString drives a
 * Stack of alternating states and symbols, trying a reduction before any shift.
 */
package cfg.data;

import cfg.ComparableHashSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class State {
  protected Set       _items;
  protected Hashtable _transitions;
  protected int       _name;
  protected int       _parent;

  public static List createStateList(CFGData data) {
    List                stateList = new ArrayList();
    Set                   items = new HashSet();

    // State 0 starts from the last rule of data alone, expanded by its closure.
    items.add(data.getRule(data.getNumberOfRules() - 1));
    State firstState = new State(items, data, 0);
    stateList.add(firstState);
    firstState.doTransitions(data, stateList);

    return stateList;
  }

  protected static State createNewState(Set items, CFGData data,List stateList){
    // The name is the list size, so it equals the state's index once appended; a state whose
    // closed items match an existing one is discarded for it, which ends recursion on looping
    // gotos.
    State state    = new State(items, data, stateList.size());
    int stateNum = stateList.indexOf(state);
    if ( stateNum != -1 ) state = (State)stateList.get(stateNum);
    else                  {
      // Appending before doTransitions lets gotos that lead back here find this state.
      stateList.add(state);
      state.doTransitions(data, stateList);
    }
    return state;
  }

  public int getName()              { return _name; }
  public Set getItems()             { return _items; }
  public Set getTransitionSet()    { return _transitions.keySet(); }
  public State getStateFor(String element) {
    return (State)_transitions.get(element); }

  public Rule getReductionRule(String lookahead) {
    Iterator     iterator  = _items.iterator();
    Rule         rule;

    while ( iterator.hasNext() ) {
      rule = (Rule)iterator.next();
      // With no lookahead check, any completed item is returned; if there are several, the first
      // in set iteration order wins.
      if ( rule.getDotElement() == null ) return rule;
    }

    return null;
  }

  public boolean  hasConflict() {
    Iterator     iterator  = _items.iterator();
    boolean      reduce    = false;
    boolean      shift     = false;

    while ( iterator.hasNext() ) {
      // Only a completed item beside an uncompleted one counts, so two completed items alone give
      // false.
      if ( ((Rule)iterator.next()).getDotElement() == null) reduce = true;
      else                                                  shift  = true;
    }

    return (reduce && shift);
  }

  protected void doClosure(CFGData data) {
    Set                     terminals = data.getTerminals();
    String                  newDot;
    int                          count;
    Iterator                 iterator;

    do {
      count = _items.size();
      // A copy is iterated because rules are added to _items inside the loop; passes repeat until
      // one adds nothing.
      iterator  = new HashSet(_items).iterator();
      while ( iterator.hasNext() ) {
        newDot = ((Rule)iterator.next()).getDotElement();
        if ( newDot == null || terminals.contains(newDot) ) continue;
        // Every rule data returns for the nonterminal after the dot is added, and rules already
        // present are not duplicated in the set.
        _items.addAll(data.getRulesWithLeft(newDot));
      }
    } while ( count != _items.size() );
  }

  protected void doTransitions(CFGData data, List stateList) {
    Iterator     iterator     = _items.iterator();
    Hashtable    tempTable    = new Hashtable();
    Rule         item;
    Set          itemSet;
    String       element;

    while ( iterator.hasNext() ) {
      item = (Rule)iterator.next();
      element = item.getDotElement();
      // Completed items and items on lambda have no dot symbol and make no transition.
      if ( element != null ) {
        itemSet = (Set)tempTable.get(element);
        if ( itemSet == null ) {
          itemSet = new ComparableHashSet();
          tempTable.put(element, itemSet);
        }
        // Items sharing a dot symbol form one item set, the kernel of that symbol's goto state.
        itemSet.add(item.ruleByAdvancingDot());
      }
    }

    _transitions = new Hashtable();
    iterator     = tempTable.keySet().iterator();
    while ( iterator.hasNext() ) {
      element = (String)iterator.next();
      // Goto states are built recursively inside this loop, so this table fills while its
      // successors' subtrees are being built.
      _transitions.put(element, createState((Set)tempTable.get(element),
                                            data,
                                            stateList) );
    }
  }

  protected State createState(Set items, CFGData data, List stateList) {
    // LROneState overrides this so that transitions build states of its own kind.
    return State.createNewState(items, data,stateList);
  }

  public boolean equals(Object other) {
    if ( this == other ) return true;
    if ( other instanceof State ) {
      State temp = (State)other;
      // States are compared only by item set, never by name.
      return _items.equals(temp._items);
    }
    return false;
  }

  public String toString() {
    String returnVal = "";
    Iterator       iterator;
    String               element;

    returnVal += "Name: "+_name+'\n';
    returnVal += "---------------------\n";
    iterator  = _items.iterator();
    while ( iterator.hasNext() ) {
     returnVal += ((Rule)iterator.next()).getProductionString()+'\n';
    }
    returnVal += "---------------------\n";
    iterator  = getTransitionSet().iterator();
    while ( iterator.hasNext() ) {
      element = (String)iterator.next();
      returnVal += element+" -> "+getStateFor(element).getName()+'\n';
    }

    return returnVal;
  }

  public static boolean acceptString(List stateList, String string) {
    Stack          stack     = new Stack();
    // Appending " $" marks the end of input and ensures there is a first token; token becomes null
    // only after "$" itself is shifted.
    StringTokenizer tokens    = new StringTokenizer(string+" $");
    String          token     = null;
    State           current;
    State           next;
    Rule            rule      = null;

    stack.push(stateList.get(0));
    if ( tokens.hasMoreElements() ) token  = tokens.nextToken();

    while ( true ) {
      current  = (State)stack.peek();
      if ( token == null ) {
        rule = current.getReductionRule(token);
        // Once the end marker is shifted, the input is accepted only if the top state offers a
        // reduction by a rule whose left side is "S'".
        return (rule != null && rule.getLeft().equals("S'"));
      }
      else {
        rule = current.getReductionRule(token);
        // The token is not consumed on a reduction, so it is read again in the goto state reached
        // afterwards.
        if ( rule != null ) stack.reduce(rule);
        else {
          next = current.getStateFor(token);
          // With neither a reduction nor a transition on the token, the input is rejected.
          if ( next == null ) return false;

          // A symbol and then a state are pushed, matching the two entries per symbol that
          // Stack.reduce pops.
          stack.push(token);
          stack.push(next);
          if ( tokens.hasMoreElements() ) token  = tokens.nextToken();
          else                            token  = null;
        }
      }
    }
  }

  protected State(Set items, CFGData data, int name) {
    _items        = items;
    _name         = name;
    _transitions  = new Hashtable();
    // doClosure dispatches to the subclass, so LROneState items get lookahead closure here, before
    // the subclass constructor body runs.
    doClosure(data);
  }
}
