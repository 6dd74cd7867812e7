package cfg.data;

import static cfg.EditorFixture.addRules;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * The sets, tables and state machines that CFGData derives from its rules.
 */
public class GrammarTest {

   /** Rules 0 to 4, with a lambda production as rule 2. */
   private static CFGData nullable() {
      CFGData data = new CFGData();
      // The left sides are E, E', E', T and T.
      addRules(data, "E -> T E'", "E' -> + T E'", "E' -> lambda", "T -> id", "T -> ( E )");
      data.setStart("E");
      return data;
   }

   @Test
   public void firstAndFollowSetsPassOverNullableSymbols() {
      CFGData data = nullable();
      assertEquals("[(, id]", data.getFirstSets().getFirstSet("E").toString());
      // lambda in FIRST(E') means E' can derive the empty string.
      assertEquals("[+, lambda]", data.getFirstSets().getFirstSet("E'").toString());
      assertEquals("[$, )]", data.getFollowSets().getFollowSet("E'").toString());
      // E' can vanish after T, so FOLLOW(T) takes FOLLOW(E) as well as FIRST(E').
      assertEquals("[$, ), +]", data.getFollowSets().getFollowSet("T").toString());
   }

   @Test
   public void llTablePredictsALambdaRuleOnTheFollowSet() {
      LLTable table = nullable().getLLTable();
      assertEquals("1", table.getRulesString("E'", "+"));
      // Rule 2, E' -> lambda, is predicted on every symbol in FOLLOW(E'), that is $ and ).
      assertEquals("2", table.getRulesString("E'", "$"));
      assertEquals("2", table.getRulesString("E'", ")"));
      // id is in neither FIRST(E') nor FOLLOW(E'), so this cell is empty.
      assertEquals("", table.getRulesString("E'", "id"));
   }

   @Test
   public void lrZeroStatesAcceptTheGrammarsStrings() {
      CFGData data = new CFGData();
      addRules(data, "E -> E + T", "E -> T", "T -> id", "T -> ( E )");
      data.setStart("E");
      List states = data.getLRStateList();
      // 10 states, counting those built for the added start rule.
      assertEquals(10, states.size());
      assertTrue(State.acceptString(states, "id + ( id )"));
      assertFalse(State.acceptString(states, "id +"));
      assertFalse(State.acceptString(states, "( id"));
   }

   @Test
   public void lrOneStatesReduceLambdaRules() {
      List states = nullable().getLROneStateList();
      assertTrue(State.acceptString(states, "id"));
      assertTrue(State.acceptString(states, "id + id"));
      assertTrue(State.acceptString(states, "( id + id ) + id"));
      assertFalse(State.acceptString(states, "id +"));
      // Two ids in a row can never be reduced, so this is rejected.
      assertFalse(State.acceptString(states, "id id"));

      // The lookahead z reaches A -> . B B y only in a later closure pass, and must still be
      // passed on to the B and A items derived from it.
      CFGData data = new CFGData();
      // The string z z z y y uses the derivation A -> B B y with each B -> A -> z, and then an A
      // nested in the outer one.
      addRules(data, "A -> z", "A -> B B y", "B -> A");
      data.setStart("A");
      assertTrue(State.acceptString(data.getLROneStateList(), "z z z y y"));
   }
}
