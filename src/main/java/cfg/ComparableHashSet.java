package cfg;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Like the Java HashSet, but with an overridden equals() method.
 */
public class ComparableHashSet
      extends HashSet {

   /**
    * Overriden so that two ComparableHashSets can be compared.
    *
    * @param other the other set to compare this one
    * @return true if they're equivalent
    */
   public boolean equals( Object other ) {
      //  Are we the same object?
      if (this == other)
         return true;

      //  Is this a set?
      //  No?  Then we cannot be equal.
      if (!(other instanceof Set))
         return false;

      //  Cast it to a set
      Set set = (Set) other;
      //  Check to see if same size
      //  If not, then they're of different size.
      if (this.size() != set.size())
         return false;

      // Each element of this set must equal some element of the other; with equal sizes this gives
      // equality. The scan costs about n times n equals calls, for example 100 by 100 elements can
      // take 10,000.
      boolean foundIt = false;
      //  Create iterator for this
      Iterator iter1 = this.iterator();
      //  for all elements of this...
      while (iter1.hasNext()) {
         //  Set out target
         Object obj = iter1.next();
         //  Loop control variable for the inner loop
         foundIt = false;
         //  Create iterator for other
         Iterator iter2 = set.iterator();
         //  While all elements in other and haven't found it yet...
         while (!foundIt && iter2.hasNext())
            //  TEST: is obj equal to the target?
            foundIt = (obj.equals(iter2.next()));
         //  End of inner while loop

         //  If we checked all the way through other and didn't find the
         //  target element, then return false.
         if (!foundIt)
            return false;
      }
      //  End of outer while loop

      //  If we got here, then we found all elements, so return true
      return true;
   }

}
