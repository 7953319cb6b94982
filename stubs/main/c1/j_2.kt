// Stand-in for a plain type that SwitchingDelegate returns.
package c1

class j_2
