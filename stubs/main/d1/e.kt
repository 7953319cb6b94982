// Stand-ins for plain types that SwitchingDelegate takes or returns.
package d1

class e

class j_2

class c_2
