// Stand-in for a plain value type that a d4.r_2 holds.
package g4

class e
