/*
 * Immutable value that holds three independent flags: not installed, not granted and not alive.
 * equals, hashCode and toString all use the three fields, so two instances with the same flags are
 * equal and hash alike. copy and copy$default build a new instance and never change an existing
 * one.
 */
package com.elvirel.store.ui.appDetail;

public final class ShizukuState {
   public final boolean isNotInstalled;
   public final boolean isNotGranted;
   public final boolean isNotAlive;

   public ShizukuState(boolean isNotInstalled, boolean isNotGranted, boolean isNotAlive) {
      this.isNotInstalled = isNotInstalled;
      this.isNotGranted = isNotGranted;
      this.isNotAlive = isNotAlive;
   }

   public final boolean isNotInstalled() {
      return this.isNotInstalled;
   }

   public final boolean isNotGranted() {
      return this.isNotGranted;
   }

   public final boolean isNotAlive() {
      return this.isNotAlive;
   }

   /**
    * component1 to component3 return the fields in constructor order, which gives positional
    * access.
    */
   public final boolean component1() {
      return this.isNotInstalled;
   }

   public final boolean component2() {
      return this.isNotGranted;
   }

   public final boolean component3() {
      return this.isNotAlive;
   }

   public final ShizukuState copy(boolean isNotInstalled, boolean isNotGranted, boolean isNotAlive) {
      return new ShizukuState(isNotInstalled, isNotGranted, isNotAlive);
   }

   // Bits of mask mark the arguments that fall back to the current values
   public static ShizukuState copy$default(ShizukuState state, boolean isNotInstalled, boolean isNotGranted, boolean isNotAlive, int mask, Object marker) {
      // Example: mask 5 sets bits 1 and 4, so isNotInstalled and isNotAlive come from state and
      // isNotGranted comes from the argument; with mask 0, all three arguments are used as passed.
      if ((mask & 1) != 0) {
         isNotInstalled = state.isNotInstalled;
      }

      if ((mask & 2) != 0) {
         isNotGranted = state.isNotGranted;
      }

      if ((mask & 4) != 0) {
         isNotAlive = state.isNotAlive;
      }

      return state.copy(isNotInstalled, isNotGranted, isNotAlive);
   }

   public final String toString() {
      return "ShizukuState(isNotInstalled=" + this.isNotInstalled + ", isNotGranted=" + this.isNotGranted + ", isNotAlive=" + this.isNotAlive + ")";
   }

   public final int hashCode() {
      int installedHash = Boolean.hashCode(this.isNotInstalled);
      int grantedHash = Boolean.hashCode(this.isNotGranted);
      // With Boolean.hashCode giving 1231 for true and 1237 for false, the flags (true, false,
      // true) give (1231*31+1237)*31+1231 = 1222569.
      return (installedHash * 31 + grantedHash) * 31 + Boolean.hashCode(this.isNotAlive);
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ShizukuState)) {
         return false;
      } else {
         ShizukuState state = (ShizukuState)other;
         // The fields are compared in declaration order, and the first mismatch returns false.
         if (this.isNotInstalled != state.isNotInstalled) {
            return false;
         } else if (this.isNotGranted != state.isNotGranted) {
            return false;
         } else {
            return this.isNotAlive == state.isNotAlive;
         }
      }
   }
}
