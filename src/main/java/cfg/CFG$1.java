package cfg;

/**
 * Holds a CFG reference and is not used by the code shown here.
 */
final class CFG$1 {

   final CFG cfg;

   CFG$1(CFG cfg) {
      this.cfg = cfg;
   }
}
