precision mediump float;

uniform sampler2D textureUnit0;

varying vec2 texCoord;
varying float brightness;

void main() {
	vec4 color = texture2D(textureUnit0, texCoord);
	gl_FragColor = vec4(color.rgb * brightness, color.a);
}
