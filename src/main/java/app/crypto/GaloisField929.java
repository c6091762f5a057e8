/*
 * Arithmetic modulo 929 by table lookup: the constructor fills expTable with powers of 3 and
 * logTable with their exponents, multiply adds logarithms modulo 928, and inverse negates one.
 */
package app.crypto;

import A1.n_2;

public final class GaloisField929 {
   public static final GaloisField929 INSTANCE = new GaloisField929();
   public final n_2 onePoly;
   public final int[] expTable = new int[929];
   public final int[] logTable = new int[929];
   public final n_2 zeroPoly;

   public GaloisField929() {
      int power = 1;

      // Powers of the generator 3 and their logarithms modulo 929
      for(int exponent = 0; exponent < 929; exponent = exponent + 1) {
         this.expTable[exponent] = power;
         power = power * 3 % 929;
      }

      // Stopping before 928 keeps logTable[1] at 0, since expTable[928] wraps back to 1.
      for(int exponent = 0; exponent < 928; exponent = exponent + 1) {
         this.logTable[this.expTable[exponent]] = exponent;
      }

      this.zeroPoly = new n_2(this, new int[]{0});
      this.onePoly = new n_2(this, new int[]{1});
   }

   public final int add(int left, int right) {
      return (left + right) % 929;
   }

   public final int inverse(int value) {
      if (value != 0) {
         // Example: inverse(3) reads log 1 and returns expTable[927], and 3^927 times 3 is 3^928 =
         // 1; inverse(1) uses index 928.
         value = 928 - this.logTable[value];
         return this.expTable[value];
      } else {
         throw new ArithmeticException();
      }
   }

   public final int multiply(int left, int right) {
      return left != 0 && right != 0 ? this.expTable[(this.logTable[left] + this.logTable[right]) % 928] : 0;
   }
}
