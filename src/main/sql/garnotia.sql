-- Bundled Spanish-edition database (country "es"), built into
-- src/main/assets/install/garnotia.es.scanner.sqlite.bundle by build/make-bundle.sh.
-- Tables and columns are the ones Database.java names. The *_ua (unaccented) search columns are
-- left out on purpose: Database.patchAndSaveDB adds and fills them on first open (marker:
-- food_subtypes.subtype_name_ua). food_barcodes/drug_barcodes.barcode_ean_hash is filled by the
-- script (MD5 of the app_name seed + EAN); @DB_PUBLISH_DATE@ becomes `date +%s` at build time.
-- Values: risk 0 gluten-free naturally, 1 maybe, 2 contains gluten, NULL unknown;
-- *_ff_gluten 0 naturally free, 1 gluten-free, 8 contains gluten, NULL unknown;
-- *_status 1 shown, 3 deleted and shown. IDs use separate ranges per table.
PRAGMA page_size = 1024;
PRAGMA encoding = 'UTF-8';

CREATE TEMP TABLE png (id INTEGER PRIMARY KEY, img BLOB); -- 4x4 PNGs: green, red, blue, ochre
INSERT INTO png VALUES
(1, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000104944415478DA63D05BE00C470CC47100BA931111896ADFDC0000000049454E44AE426082'),
(2, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000104944415478DA63B863A40F470CC471000E4213D1F51061830000000049454E44AE426082'),
(3, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000104944415478DA6350EBBE04470CC471006A72183100298D760000000049454E44AE426082'),
(4, X'89504E470D0A1A0A0000000D494844520000000400000004080200000026930929000000104944415478DA63D8DAC900470CC47100106213E1D6BD0EFA0000000049454E44AE426082');

CREATE TABLE settings (id INTEGER PRIMARY KEY, key TEXT NOT NULL, value);
INSERT INTO settings VALUES
(1, 'db_schema_version_code', 2),
(2, 'db_publish_country_code', 'es'),
(3, 'db_publish_edition_name', 'España'),
(4, 'db_publish_version_code', '261217'),
(5, 'db_publish_version_name', '2026.12'),
(6, 'db_publish_date', @DB_PUBLISH_DATE@),
(7, 'drugs_revision_date', @DB_PUBLISH_DATE@);

CREATE TABLE QA_labels (QA_label_ID INTEGER PRIMARY KEY, QA_label_name TEXT, QA_label_logo_image BLOB);
INSERT INTO QA_labels VALUES
(1, 'Espiga Barrada', (SELECT img FROM png WHERE id = 1)),
(2, 'Sin Gluten Certificado', (SELECT img FROM png WHERE id = 3));

-- Foods
CREATE TABLE food_types (type_ID INTEGER PRIMARY KEY, type_name TEXT, type_description TEXT,
  type_logo_image BLOB, type_info TEXT);
INSERT INTO food_types VALUES
(1, 'Cereales y derivados', 'Pan, harinas, arroz y pastas', (SELECT img FROM png WHERE id = 4), 'El trigo, la cebada y el centeno contienen gluten.'),
(2, 'Lácteos', 'Leche y derivados', (SELECT img FROM png WHERE id = 3), NULL),
(3, 'Cárnicos', 'Embutidos y fiambres', NULL, 'Revise la etiqueta: pueden llevar harinas o almidones.'),
(4, 'Dulces y galletas', 'Galletas, chocolates y golosinas', (SELECT img FROM png WHERE id = 2), NULL);

CREATE TABLE food_subtypes (subtype_ID INTEGER PRIMARY KEY, type_ID INTEGER, subtype_name TEXT,
  subtype_description TEXT, subtype_risk INTEGER, subtype_info TEXT);
INSERT INTO food_subtypes VALUES
(11, 1, 'Pan de molde', 'Pan de molde blanco e integral', 2, 'Solo son aptos los elaborados sin gluten.'),
(12, 1, 'Harinas', 'Harinas y sémolas', 2, NULL),
(13, 1, 'Arroz', 'Arroz en grano', 0, 'Naturalmente sin gluten.'),
(21, 2, 'Leche', 'Leche líquida', 0, NULL),
(22, 2, 'Yogures', 'Yogures naturales y de sabores', 1, 'Los de cereales o galleta pueden contener gluten.'),
(31, 3, 'Jamón cocido', 'Fiambre de jamón cocido', 1, NULL),
(41, 4, 'Galletas', 'Galletas y bizcochos', 2, NULL),
(42, 4, 'Chocolates', 'Tabletas y bombones', 1, NULL),
(43, 4, 'Caramelos', 'Caramelos y chicles', NULL, NULL);

CREATE TABLE food_companies (company_ID INTEGER PRIMARY KEY, company_name TEXT);
INSERT INTO food_companies VALUES
(101, 'Harinera La Espiga S.A.'), (102, 'Lácteos Valle del Esla S.L.'),
(103, 'Embutidos Sierra de Béjar S.L.'), (104, 'Dulces Ribera S.A.');

CREATE TABLE food_brands (brand_ID INTEGER PRIMARY KEY, brand_name TEXT, brand_logo_image BLOB,
  brand_logo_URL TEXT, brand_logo_message TEXT, company_ID INTEGER);
INSERT INTO food_brands VALUES
(201, 'La Espiga', (SELECT img FROM png WHERE id = 4), NULL, NULL, 101),
(202, 'Valle del Esla', (SELECT img FROM png WHERE id = 3), 'https://valledelesla.example/', 'Leche de Castilla y León', 102),
(203, 'Sierra de Béjar', NULL, NULL, NULL, 103),
(204, 'Ribera', (SELECT img FROM png WHERE id = 2), NULL, NULL, 104),
(205, 'Sin Trigo', (SELECT img FROM png WHERE id = 1), NULL, 'Gama sin gluten', 101);

CREATE TABLE foods (food_ID INTEGER PRIMARY KEY, food_name TEXT, food_description TEXT,
  brand_ID INTEGER, company_ID INTEGER, subtype_ID INTEGER, food_barcode TEXT, QA_label_ID INTEGER,
  food_ff_gluten INTEGER, food_ingredients TEXT, food_nutrition_info TEXT, food_usage_info TEXT,
  food_info TEXT, food_status INTEGER);
INSERT INTO foods VALUES
(1001, 'Pan de molde sin gluten', 'Pan de molde blanco, 400 g', 205, 101, 11, '8410000000016', 1, 1,
  'Almidón de maíz, agua, harina de arroz, aceite de girasol, levadura, sal.', 'Valor energético 250 kcal/100 g', 'Conservar en lugar fresco y seco.', NULL, 1),
(1002, 'Pan de molde integral', 'Pan de molde de trigo integral, 460 g', 201, NULL, 11, '8410000000023', NULL, 8,
  'Harina integral de trigo, agua, gluten de trigo, levadura, sal.', NULL, NULL, NULL, 1),
(1003, 'Galletas María', 'Galletas María clásicas, 800 g', 204, NULL, 41, '8412345000034', NULL, 8,
  'Harina de trigo, azúcar, aceite de girasol, jarabe de glucosa, sal.', NULL, NULL, NULL, 1),
(1004, 'Galletas María sin gluten', 'Galletas María sin gluten, 200 g', 204, 104, 41, '8410012345679', 1, 1,
  'Almidón de maíz, harina de arroz, azúcar, aceite de girasol.', NULL, NULL, 'Elaboradas en línea exclusiva sin gluten.', 1),
(1005, 'Leche entera', 'Leche entera UHT, 1 l', 202, 102, 21, '8411122000045', NULL, 0,
  'Leche entera de vaca.', 'Proteínas 3,1 g/100 ml', NULL, NULL, 1),
(1006, 'Yogur natural', 'Yogur natural, pack de 4', 202, 102, 22, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 1),
(1007, 'Jamón cocido extra', 'Jamón cocido extra en lonchas, 150 g', 203, 103, 31, '8417705000051', 2, 1,
  'Jamón de cerdo, sal, dextrosa, antioxidante (E-301), conservador (E-250).', NULL, 'Una vez abierto, consumir en 3 días.', NULL, 1),
(1008, 'Harina de trigo', 'Harina de trigo para todo uso, 1 kg', 201, 101, 12, NULL, NULL, 8,
  'Harina de trigo.', NULL, NULL, 'Producto descatalogado.', 3),
(1009, 'Chocolate con leche', 'Tableta de chocolate con leche, 100 g', 204, 104, 42, '8417000123455', NULL, 1,
  'Azúcar, manteca de cacao, leche en polvo, pasta de cacao, emulgente (lecitina de soja).', NULL, NULL, NULL, 1);

CREATE TABLE food_pictures (picture_ID INTEGER PRIMARY KEY, food_ID INTEGER, picture_image BLOB);
INSERT INTO food_pictures VALUES
(1, 1001, (SELECT img FROM png WHERE id = 1)), (2, 1003, (SELECT img FROM png WHERE id = 4)),
(3, 1007, (SELECT img FROM png WHERE id = 2));

CREATE TABLE food_barcodes (barcode_ID INTEGER PRIMARY KEY, food_ID INTEGER, barcode_ean TEXT,
  barcode_ean_hash BLOB);
INSERT INTO food_barcodes (barcode_ID, food_ID, barcode_ean) VALUES
(5001, 1001, '8410000000016'), (5002, 1003, '8412345000034'), (5003, 1004, '8410012345679'),
(5004, 1005, '8411122000045'), (5005, 1007, '8417705000051'), (5006, 1002, '8410000000023'),
(5007, 1009, '8417000123455');

CREATE TABLE ingredients (ingredient_id INTEGER PRIMARY KEY, ingredient_name TEXT,
  ingredient_description TEXT, ingredient_gluten_risk INTEGER);
INSERT INTO ingredients VALUES
(1, 'Almidón de trigo', 'Almidón extraído del trigo', 2),
(2, 'Almidón modificado', 'Puede proceder de trigo; revise el origen', 1),
(3, 'Dextrosa', 'Azúcar obtenido del almidón', 0),
(4, 'Malta de cebada', 'Extracto de cebada germinada', 2),
(5, 'Proteína vegetal hidrolizada', 'Origen no siempre indicado', 1),
(6, 'Goma xantana', 'Espesante (E-415)', 0),
(7, 'Colorante caramelo', 'Colorante (E-150)', NULL);

-- Drugs
CREATE TABLE drug_AIs (AI_ID INTEGER PRIMARY KEY, AI_name TEXT, AI_description TEXT, AI_info TEXT);
INSERT INTO drug_AIs VALUES
(301, 'Paracetamol', 'Analgésico y antipirético', NULL),
(302, 'Ibuprofeno', 'Antiinflamatorio no esteroideo', NULL),
(303, 'Omeprazol', 'Inhibidor de la bomba de protones', 'Revise los excipientes de cada presentación.'),
(304, 'Amoxicilina', 'Antibiótico betalactámico', NULL);

CREATE TABLE drug_laboratories (laboratory_ID INTEGER PRIMARY KEY, laboratory_name TEXT,
  laboratory_logo_image BLOB, laboratory_logo_URL TEXT, laboratory_logo_message TEXT);
INSERT INTO drug_laboratories VALUES
(401, 'Laboratorios Farmasur', (SELECT img FROM png WHERE id = 3), 'https://farmasur.example/', 'Genéricos de calidad'),
(402, 'Iberfarma', (SELECT img FROM png WHERE id = 1), NULL, NULL),
(403, 'Quimifar Genéricos', NULL, NULL, NULL);

CREATE TABLE drugs (drug_ID INTEGER PRIMARY KEY, drug_name TEXT, drug_description TEXT,
  laboratory_ID INTEGER, company_ID INTEGER, AI_ID INTEGER, drug_barcode TEXT, QA_label_ID INTEGER,
  drug_ff_gluten INTEGER, drug_ingredients TEXT, drug_usage_info TEXT, drug_info TEXT,
  drug_status INTEGER);
INSERT INTO drugs VALUES
(601, 'Paracetamol Farmasur 1 g comprimidos EFG', '40 comprimidos', 401, 403, 301, '8470006500019', NULL, 0,
  'Celulosa microcristalina, povidona, estearato de magnesio.', 'Vía oral.', NULL, 1),
(602, 'Paracetamol Iberfarma 650 mg comprimidos', '20 comprimidos', 402, NULL, 301, NULL, NULL, 1,
  'Almidón de maíz pregelatinizado, povidona.', NULL, NULL, 1),
(603, 'Ibuprofeno Quimifar 600 mg comprimidos', '40 comprimidos recubiertos', 403, 403, 302, '8470007123453', 1, 1,
  'Celulosa, croscarmelosa sódica, sílice.', 'Tomar con alimentos.', NULL, 1),
(604, 'Omeprazol Farmasur 20 mg cápsulas', '28 cápsulas duras', 401, NULL, 303, NULL, NULL, 8,
  'Almidón de trigo, sacarosa, laurilsulfato sódico.', NULL, 'Contiene almidón de trigo.', 1);

CREATE TABLE drug_pictures (picture_ID INTEGER PRIMARY KEY, drug_ID INTEGER, picture_image BLOB);
INSERT INTO drug_pictures VALUES (1, 601, (SELECT img FROM png WHERE id = 3));

CREATE TABLE drug_barcodes (barcode_ID INTEGER PRIMARY KEY, drug_ID INTEGER, barcode_ean TEXT,
  barcode_ean_hash BLOB);
INSERT INTO drug_barcodes (barcode_ID, drug_ID, barcode_ean) VALUES
(7001, 601, '8470006500019'), (7002, 603, '8470007123453');

-- Cosmetics (types: 1 body care, 2 oral care, 3 tools)
CREATE TABLE cosmetic_types (type_ID INTEGER PRIMARY KEY, type_name TEXT, type_description TEXT,
  type_logo_image BLOB);
INSERT INTO cosmetic_types VALUES
(1, 'Cuidado corporal', 'Cremas, geles y champús', (SELECT img FROM png WHERE id = 1)),
(2, 'Cuidado bucal', 'Pastas dentífricas y colutorios', (SELECT img FROM png WHERE id = 3)),
(3, 'Utensilios', 'Cepillos y accesorios', NULL);

CREATE TABLE cosmetic_subtypes (subtype_ID INTEGER PRIMARY KEY, type_ID INTEGER, subtype_name TEXT,
  subtype_description TEXT);
INSERT INTO cosmetic_subtypes VALUES
(51, 1, 'Cremas hidratantes', 'Cremas corporales'), (52, 1, 'Champús', 'Champús y acondicionadores'),
(61, 2, 'Pastas dentífricas', 'Dentífricos'), (62, 2, 'Colutorios', 'Enjuagues bucales'),
(71, 3, 'Cepillos', 'Cepillos de dientes y de pelo');

CREATE TABLE cosmetic_companies (company_ID INTEGER PRIMARY KEY, company_name TEXT);
INSERT INTO cosmetic_companies VALUES (801, 'Cosmética Mediterránea S.L.'), (802, 'Dentalia Ibérica S.A.');

CREATE TABLE cosmetic_brands (brand_ID INTEGER PRIMARY KEY, brand_name TEXT, brand_logo_image BLOB,
  brand_logo_message TEXT, company_ID INTEGER);
INSERT INTO cosmetic_brands VALUES
(811, 'Aloe Mar', (SELECT img FROM png WHERE id = 1), 'Cosmética natural', 801),
(812, 'Dentisol', (SELECT img FROM png WHERE id = 3), NULL, 802),
(813, 'Natura Brush', NULL, NULL, NULL);

CREATE TABLE cosmetics (cosmetic_ID INTEGER PRIMARY KEY, cosmetic_name TEXT,
  cosmetic_description TEXT, cosmetic_marketing TEXT, brand_ID INTEGER, subtype_ID INTEGER,
  cosmetic_barcode TEXT, QA_label_ID INTEGER, cosmetic_ff_gluten INTEGER,
  cosmetic_ingredients TEXT, cosmetic_usage_info TEXT, cosmetic_status INTEGER, cosmetic_info TEXT);
INSERT INTO cosmetics VALUES
(901, 'Crema corporal de aloe vera', 'Tubo de 200 ml', 'Hidratación 24 horas', 811, 51, '8413000000017', NULL, 1,
  'Aqua, aloe barbadensis, glycerin.', 'Aplicar sobre la piel limpia.', 1, NULL),
(902, 'Champú suave de avena', 'Frasco de 400 ml', NULL, 811, 52, NULL, NULL, 8,
  'Aqua, sodium laureth sulfate, hydrolyzed wheat protein.', NULL, 1, 'Contiene proteína de trigo.'),
(903, 'Pasta dentífrica con flúor', 'Tubo de 75 ml', 'Protección anticaries', 812, 61, '8413000000024', 1, 1,
  'Sorbitol, aqua, hydrated silica, sodium fluoride.', 'Cepillar tres veces al día.', 1, NULL),
(904, 'Colutorio menta fresca', 'Botella de 500 ml', NULL, 812, 62, NULL, NULL, 0,
  'Aqua, glycerin, aroma, cetylpyridinium chloride.', 'No ingerir.', 1, NULL),
(905, 'Cepillo de dientes medio', 'Cepillo de filamentos medios', NULL, 813, 71, NULL, NULL, 0,
  NULL, NULL, 1, NULL);

CREATE TABLE cosmetic_pictures (picture_ID INTEGER PRIMARY KEY, cosmetic_ID INTEGER,
  picture_image BLOB, picture_message TEXT);
INSERT INTO cosmetic_pictures VALUES
(1, 901, (SELECT img FROM png WHERE id = 1), 'Tubo de 200 ml'),
(2, 903, (SELECT img FROM png WHERE id = 3), NULL);

-- Venues (types: 1 shops, 2 restaurants, 3 hotels; coords "lat,lon")
CREATE TABLE venue_types (type_ID INTEGER PRIMARY KEY, type_name TEXT);
INSERT INTO venue_types VALUES (1, 'Tiendas'), (2, 'Restaurantes'), (3, 'Hoteles');

CREATE TABLE venue_subtypes (subtype_ID INTEGER PRIMARY KEY, type_ID INTEGER, subtype_name TEXT);
INSERT INTO venue_subtypes VALUES
(1, 1, 'Tienda especializada'), (2, 1, 'Supermercado'), (3, 2, 'Restaurante'), (4, 2, 'Cafetería'),
(5, 3, 'Hotel');

CREATE TABLE venue_companies (company_ID INTEGER PRIMARY KEY, company_name TEXT);
INSERT INTO venue_companies VALUES (1, 'Hoteles Sol y Mar S.A.');

CREATE TABLE venues (venue_ID INTEGER PRIMARY KEY, venue_name TEXT, venue_description TEXT,
  venue_marketing TEXT, company_ID INTEGER, subtype_ID INTEGER, QA_label_ID INTEGER,
  venue_address TEXT, venue_city TEXT, venue_zip TEXT, venue_province TEXT, venue_coords TEXT,
  venue_phone TEXT, venue_fax TEXT, venue_www TEXT, venue_email TEXT, venue_status INTEGER,
  venue_info TEXT);
INSERT INTO venues VALUES
(2001, 'La Tienda Sin Gluten', 'Productos sin gluten a granel', NULL, NULL, 1, 1, 'Calle de Atocha 45', 'Madrid', '28012',
  'Madrid', '40.4125,-3.6990', '915 550 101', NULL, 'https://latiendasingluten.example/', 'info@latiendasingluten.example', 1, NULL),
(2002, 'Supermercado Espiga Verde', NULL, NULL, NULL, 2, NULL, 'Avenida del Puerto 120', 'Valencia', '46023',
  'Valencia', '39.4636,-0.3466', '963 550 102', NULL, NULL, NULL, 1, 'Sección sin gluten.'),
(2003, 'Restaurante El Fogón', 'Cocina andaluza', 'Menú sin gluten todos los días', NULL, 3, NULL, 'Calle Feria 12', 'Sevilla', '41003',
  'Sevilla', '37.3960,-5.9900', '954 550 103', NULL, NULL, 'reservas@elfogon.example', 1, NULL),
(2004, 'Cafetería La Plaza', NULL, NULL, NULL, 4, NULL, 'Plaza Mayor 3', 'Madrid', '28012',
  'Madrid', '40.4155,-3.7074', '913 550 104', NULL, NULL, NULL, 1, NULL),
(2005, 'Hotel Mirador de Málaga', 'Desayuno sin gluten', NULL, 1, 5, 2, 'Paseo del Parque 8', 'Málaga', '29015',
  'Málaga', '36.7196,-4.4170', '952 550 105', '952 550 106', 'https://miradormalaga.example/', NULL, 1, NULL),
(2006, 'Hotel Barceloneta Mar', NULL, NULL, 1, 5, NULL, 'Passeig de Joan de Borbó 30', 'Barcelona', '08003',
  'Barcelona', '41.3790,2.1890', '933 550 107', NULL, NULL, NULL, 1, NULL);
