// Textured voxel faces; faceBrightness shades each side.
uniform mat4 modelViewProjectionMatrix;

attribute vec4 position;
attribute vec2 texture0;
attribute float faceBrightness;

varying vec2 texCoord;
varying float brightness;

void main() {
	texCoord = texture0;
	brightness = faceBrightness;
	gl_Position = modelViewProjectionMatrix * position;
}
