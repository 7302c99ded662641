// Stand-in for com.jsevy.adxf.DXFDocument (jsevy adxf, not served by Maven Central): collects the
// entities drawn on its canvas and writes them as an ASCII DXF file (AutoCAD R12 layout).
package com.jsevy.adxf;

public class DXFDocument {

    private final String title;
    private final DXFCanvas canvas = new DXFCanvas();

    public DXFDocument(String title) {
        this.title = title;
    }

    public DXFCanvas getCanvas() {
        return canvas;
    }

    /** The whole DXF file: a comment with the title, HEADER, a TABLES section with layer 0, ENTITIES. */
    public String toDXFString() {
        StringBuilder dxf = new StringBuilder();
        DXFCanvas.group(dxf, 999, title.replace('\n', ' '));
        DXFCanvas.group(dxf, 0, "SECTION");
        DXFCanvas.group(dxf, 2, "HEADER");
        DXFCanvas.group(dxf, 9, "$ACADVER");
        DXFCanvas.group(dxf, 1, "AC1009");
        DXFCanvas.group(dxf, 0, "ENDSEC");
        DXFCanvas.group(dxf, 0, "SECTION");
        DXFCanvas.group(dxf, 2, "TABLES");
        DXFCanvas.group(dxf, 0, "TABLE");
        DXFCanvas.group(dxf, 2, "LAYER");
        DXFCanvas.group(dxf, 70, "1");
        DXFCanvas.group(dxf, 0, "LAYER");
        DXFCanvas.group(dxf, 2, "0");
        DXFCanvas.group(dxf, 70, "0");
        DXFCanvas.group(dxf, 62, "7");
        DXFCanvas.group(dxf, 6, "CONTINUOUS");
        DXFCanvas.group(dxf, 0, "ENDTAB");
        DXFCanvas.group(dxf, 0, "ENDSEC");
        DXFCanvas.group(dxf, 0, "SECTION");
        DXFCanvas.group(dxf, 2, "ENTITIES");
        dxf.append(canvas.entities);
        DXFCanvas.group(dxf, 0, "ENDSEC");
        DXFCanvas.group(dxf, 0, "EOF");
        return dxf.toString();
    }
}
