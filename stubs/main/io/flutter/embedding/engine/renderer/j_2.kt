// Stand-in for Flutter's renderer.
package io.flutter.embedding.engine.renderer

class j_2
