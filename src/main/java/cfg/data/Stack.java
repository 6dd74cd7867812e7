package cfg.data;

import java.util.ArrayList;

public class Stack {
  ArrayList _stack;

  public void push(Object obj) { _stack.add(obj);}

  public Object pop() {
    Object returnVal = _stack.get(_stack.size()-1);
    _stack.remove(_stack.size()-1);
    return returnVal;
  }

  public Object peek() { return _stack.get(_stack.size()-1); }

  /**
   * Each symbol before the completed item's dot occupies two stack entries (symbol, then state),
   * so 2*dot entries are popped; a lambda is never shifted, so the dot stops before it. The goto
   * state is then taken from the state just below the pushed left side.
   */
  public void reduce(Rule rule) {
    for ( int loop=0; loop < 2*rule._dot; loop++ ) {
      pop();
    }
    push(rule.getLeft());
    push(((State)_stack.get(_stack.size()-2)).getStateFor(rule.getLeft()));
  }
  public Stack() {
    _stack = new ArrayList();
  }
}
