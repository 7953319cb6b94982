// Stand-in for a resolvable future.
package a8

class i_2 : p.h()
