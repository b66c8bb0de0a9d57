package com.huawei.genexcloud.speedtest;

import com.huawei.naie.data.HouseData;
import com.huawei.naie.data.Point;
import com.huawei.naie.data.Point3D;
import com.huawei.naie.data.StructureData;
import com.huawei.naie.data.StructureType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the house server's plan data. One record per line, coordinates in millimetres with the
 * origin at the centre of the house; blank lines and lines starting with '#' are skipped:
 * <pre>
 * house ID
 * min X Y
 * max X Y
 * ont X Y Z
 * TYPE ID X,Y X,Y X,Y X,Y     (TYPE: a StructureType name; the corners of the shape in order)
 * </pre>
 * A line that does not follow this format, or data without its bounds, fails with IOException.
 */
public class HouseDataParser {
    /**
     * Lazily created parser instance.
     */
    public static class Holder {
        public static final HouseDataParser instance = new HouseDataParser();
    }

    /**
     * 解析户型数据
     *
     * @param inputStream 户型数据流（UTF-8）
     * @return 户型数据
     * @throws IOException 读取失败或格式错误
     */
    public HouseData parse(InputStream inputStream) throws IOException {
        HouseData houseData = new HouseData();
        List<StructureData> structures = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        int lineNo = 0;
        while ((line = reader.readLine()) != null) {
            lineNo++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            try {
                switch (parts[0]) {
                    case "house":
                        houseData.setHouseId(parts[1]);
                        break;
                    case "min":
                        houseData.setMinPoint(new Point(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
                        break;
                    case "max":
                        houseData.setMaxPoint(new Point(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
                        break;
                    case "ont":
                        houseData.setOntPos(new Point3D(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                            Integer.parseInt(parts[3])));
                        break;
                    default:
                        structures.add(parseStructure(parts));
                        break;
                }
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                throw new IOException("house data line " + lineNo + ": " + line, e);
            }
        }
        if (houseData.getMinPoint() == null || houseData.getMaxPoint() == null) {
            throw new IOException("house data without bounds");
        }
        houseData.setStructureDataList(structures);
        return houseData;
    }

    private StructureData parseStructure(String[] parts) {
        StructureData structure = new StructureData();
        structure.setType(StructureType.valueOf(parts[0]));
        structure.setId(parts[1]);
        // HouseView draws each shape from its first four corners.
        if (parts.length < 6) {
            throw new IllegalArgumentException("a shape needs four corners");
        }
        List<Point> points = new ArrayList<>(parts.length - 2);
        for (int i = 2; i < parts.length; i++) {
            String[] xy = parts[i].split(",");
            if (xy.length != 2) {
                throw new IllegalArgumentException("corner " + parts[i]);
            }
            points.add(new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
        }
        structure.setPoints(points);
        return structure;
    }
}
