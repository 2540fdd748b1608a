/*
 * Three enum constants with no fields or methods of their own.
 */
package unnamed;

public enum AnimationTarget {
  ForJS,
  ForReanimated,
  ForAnimated
}
