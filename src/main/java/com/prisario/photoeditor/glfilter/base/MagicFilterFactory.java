package com.prisario.photoeditor.glfilter.base;

import android.content.Context;

/**
 * The puzzle's photo filters by type: 0 is none, then inkwell (grey), warm, cool and antique
 * (sepia). Each filter is its own class, with its own shader.
 */
public class MagicFilterFactory {
    public static final int FILTER_COUNT = 5;

    /**
     * Null for type 0 or an unknown type. A new filter each call, since a filter is destroyed after
     * each picture it renders.
     */
    public static GPUImageFilter getFilter(int filterType, Context context) {
        switch (filterType) {
            case 1:
                return new InkwellFilter();
            case 2:
                return new WarmFilter();
            case 3:
                return new CoolFilter();
            case 4:
                return new AntiqueFilter();
            default:
                return null;
        }
    }

    /**
     * A fragment shader that sets the colour from c, the texel's colour, by the given expression.
     */
    private static String shader(String color) {
        return "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    gl_FragColor = vec4(clamp(" + color + ", 0.0, 1.0), c.a);\n"
                + "}";
    }

    static class InkwellFilter extends GPUImageFilter {
        InkwellFilter() {
            super(NO_FILTER_VERTEX_SHADER, shader("vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114)))"));
        }
    }

    static class WarmFilter extends GPUImageFilter {
        WarmFilter() {
            super(NO_FILTER_VERTEX_SHADER, shader("c.rgb * vec3(1.15, 1.0, 0.8)"));
        }
    }

    static class CoolFilter extends GPUImageFilter {
        CoolFilter() {
            super(NO_FILTER_VERTEX_SHADER, shader("c.rgb * vec3(0.8, 1.0, 1.15)"));
        }
    }

    static class AntiqueFilter extends GPUImageFilter {
        AntiqueFilter() {
            super(NO_FILTER_VERTEX_SHADER, shader("c.rgb * mat3(0.393, 0.769, 0.189, 0.349, 0.686, 0.168, 0.272, 0.534, 0.131)"));
        }
    }
}
